package app.audio;

public final class HolderSuspendLambda extends J2.j_2 implements Q2.e_2 {
   public Object clip;

   public HolderSuspendLambda(int arity, H2.d_2 continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object invokeSuspend(Object o) {
      I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      // Returns the bound value as a Clip; a non-null value of another type throws
      // ClassCastException.
      return (Clip) this.clip;
   }

   @Override
   public final H2.d_2 create(Object value, H2.d_2 continuation) {
      // Copies always get arity 2, whatever this instance was built with.
      HolderSuspendLambda lambda = new HolderSuspendLambda(2, continuation);
      lambda.clip = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      return ((HolderSuspendLambda) this.create((Clip) o, (H2.d_2) o1)).invokeSuspend(D2.n_2.a);
   }
}
