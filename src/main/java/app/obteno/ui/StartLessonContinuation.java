package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonQuiz;

/**
 * Keeps session, quiz, entry, callback, sessionId and runCount fields, the last result and a
 * label, for runQuiz. On resumption it stores the result and sets label's top bit. It then calls
 * the static runQuiz with the owner, nulls, zeros and itself.
 */
public final class StartLessonContinuation extends J2.c_2 {
   public ObtenoSession session;
   public PhonQuiz quiz;
   public PhonHistory entry;
   public Q2.c_2 callback;
   public long sessionId;
   public long runCount;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public StartLessonContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ObtenoSession.runQuiz(this.owner, null, 0L, 0L, null, null, this);
   }
}
