/*
 * Hands its argument back unchanged: create stores the given value in clip on a fresh instance,
 * and invokeSuspend returns that field cast to Clip.
 */
package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class HolderSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object clip;

   public HolderSuspendLambda(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object invokeSuspend(Object o) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      return (Clip) this.clip;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      HolderSuspendLambda lambda = new HolderSuspendLambda(2, continuation);
      lambda.clip = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      // Because of these casts, a first argument that is not a Clip, or a second that is not a
      // Continuation, fails with ClassCastException before anything runs.
      return ((HolderSuspendLambda) this.create((Clip) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
   }
}
