/*
 * Asks a LearningViewModel to prefetch a ShelfBook unless a skip flag is set. invoke creates a
 * fresh copy and runs invokeSuspend directly, and the body never suspends.
 */
package app.lesson;

import com.dalrenex.talk.core.ShelfBook;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShelfBookCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean skip;
   public final LearningViewModel context;
   public final ShelfBook book;

   public ShelfBookCoroutine(final boolean skip, final LearningViewModel context, final ShelfBook book, final Continuation continuation) {
      super(2, continuation);
      this.skip = skip;
      this.context = context;
      this.book = book;
   }

   @Override
   public final Continuation create(final Object o, final Continuation continuation) {
      // Copies skip, context and book into the new instance, so the flag's value is set when the
      // block is built and is not read again later.
      return new ShelfBookCoroutine(this.skip, this.context, this.book, continuation);
   }

   @Override
   public final Object invoke(final Object scope, final Object continuation) {
      ShelfBookCoroutine coroutine = (ShelfBookCoroutine)create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(final Object o) {
      ResultKt.throwOnFailure(o);
      // With skip true the block does nothing and still returns Unit. With skip false,
      // prefetchBook runs inside this call.
      if (!this.skip) {
         this.context.prefetchBook(this.book);
      }
      return Unit.INSTANCE;
   }
}
