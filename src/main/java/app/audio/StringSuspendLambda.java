/*
 * Wraps a fixed string as a one-argument function. invoke casts its argument to a Continuation,
 * create builds a fresh instance carrying the same text, and invokeSuspend returns that text after
 * passing the incoming value to r3.d_2.o0.
 */
package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class StringSuspendLambda extends SuspendLambda implements Function1<Object, Object> {
   public final String text;

   public StringSuspendLambda(String text, Continuation continuation) {
      super(1, continuation);
      this.text = text;
   }

   @Override
   public final Continuation create(Continuation continuation) {
      return new StringSuspendLambda(this.text, continuation);
   }

   @Override
   public final Object invoke(Object o) {
      return ((StringSuspendLambda) this.create((Continuation) o)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object o) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      return this.text;
   }
}
