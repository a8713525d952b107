package app.obteno.ui;

/**
 * Keeps session, sessionId and runCount fields, the last result and a label, for awaitRead. On
 * resumption it stores the result and sets label's top bit. It then calls awaitRead with zeros and
 * itself.
 */
public final class ReadContinuation extends J2.c_2 {
   public ObtenoSession session;
   public long sessionId;
   public long runCount;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public ReadContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.awaitRead(0L, 0L, this);
   }
}
