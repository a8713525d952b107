package app.audio;

public final class StringSuspendLambda extends J2.j_2 implements Q2.c_2 {
   public final String text;

   public StringSuspendLambda(String text, H2.d_2 continuation) {
      super(1, continuation);
      this.text = text;
   }

   @Override
   public final H2.d_2 create(H2.d_2 continuation) {
      return new StringSuspendLambda(this.text, continuation);
   }

   @Override
   public final Object invoke(Object o) {
      // Builds a fresh instance bound to the given continuation and runs it at once; the result is
      // always the held text.
      return ((StringSuspendLambda) this.create((H2.d_2) o)).invokeSuspend(D2.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object o) {
      I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
      r3.d_2.o0(o);
      return this.text;
   }
}
