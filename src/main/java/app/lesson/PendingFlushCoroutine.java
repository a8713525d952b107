/*
 * Moves focus to a FocusRequester when a login state asks for it. invoke builds a fresh copy
 * through create and runs invokeSuspend directly, and the body never suspends, so the block
 * completes in one step.
 */
package app.lesson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusRequester;

public final class PendingFlushCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final OriginalLoginState state;
   public final FocusRequester target;

   public PendingFlushCoroutine(final OriginalLoginState state, final FocusRequester target, final Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.target = target;
   }

   @Override
   public final Continuation create(final Object o, final Continuation continuation) {
      return new PendingFlushCoroutine(this.state, this.target, continuation);
   }

   @Override
   public final Object invoke(final Object scope, final Object continuation) {
      PendingFlushCoroutine coroutine = (PendingFlushCoroutine)create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(final Object o) {
      // Rethrows if the block is resumed with a failed result; with the Unit that invoke passes,
      // it continues.
      ResultKt.throwOnFailure(o);
      final OriginalLoginState state = this.state;
      // Focus is requested only with a positive ticket outside password mode. A ticket of 0, or a
      // ticket of 3 with password mode on, leaves focus alone.
      if (state.getCodeFocusTicket() > 0 && !state.getPasswordMode()) {
         this.target.requestFocus();
      }
      return Unit.INSTANCE;
   }
}
