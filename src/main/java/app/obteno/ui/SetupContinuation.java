package app.obteno.ui;

/**
 * Keeps only the last result and a label for playWordGroup. On resumption it stores the result and
 * sets label's top bit. It then calls playWordGroup with null, 0, false, null and itself.
 */
public final class SetupContinuation extends J2.c_2 {
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public SetupContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.playWordGroup(null, 0, false, null, this);
   }
}
