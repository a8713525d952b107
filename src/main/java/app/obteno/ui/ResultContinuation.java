package app.obteno.ui;

/**
 * Keeps an action field, the last result and a label for showResult. On resumption it stores the
 * result and sets label's top bit. It then calls the owner's showResult with nulls and itself.
 */
public final class ResultContinuation extends J2.c_2 {
   public Q2.a_2 action;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public ResultContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.showResult(null, null, this);
   }
}
