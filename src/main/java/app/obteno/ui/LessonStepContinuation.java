package app.obteno.ui;

/**
 * Keeps session and check fields, the last result and a label, for runLessonStep. On resumption it
 * stores the result and sets label's top bit. It then calls the owner's runLessonStep with nulls
 * and itself.
 */
public final class LessonStepContinuation extends J2.c_2 {
   public ObtenoSession session;
   public CurrentAttemptCheck check;
   public Object result;
   public int label;
   public final ObtenoSession owner;

   public LessonStepContinuation(ObtenoSession owner, J2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.runLessonStep(null, null, this);
   }
}
