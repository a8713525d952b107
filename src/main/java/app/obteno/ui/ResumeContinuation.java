package app.obteno.ui;

/**
 * Keeps session and sessionId fields, the last result and a label, for resumeSession. On
 * resumption it stores the result and sets label's top bit. It then calls resumeSession with nulls
 * and itself.
 */
public final class ResumeContinuation extends J2.c_2 {
   public ObtenoSession session;
   public long sessionId;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public ResumeContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.resumeSession(null, null, this);
   }
}
