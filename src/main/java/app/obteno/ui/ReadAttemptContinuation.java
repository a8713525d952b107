package app.obteno.ui;

import com.dalrenex.talk.core.PracticeAttempt;
import com.dalrenex.talk.core.obteno.PhonRead;

/**
 * Keeps session, read, attempt, sessionId and runCount fields, the last result and a label, for
 * handleReadAttempt. On resumption it stores the result and sets label's top bit. It then calls
 * the owner's handleReadAttempt with null and itself.
 */
public final class ReadAttemptContinuation extends J2.c_2 {
   public ObtenoSession session;
   public PhonRead read;
   public PracticeAttempt attempt;
   public long sessionId;
   public long runCount;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public ReadAttemptContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.handleReadAttempt(null, this);
   }
}
