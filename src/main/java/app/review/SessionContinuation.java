/*
 * Holds a PracticeSession owner with v2.r, Z2.a_2 and offsetMs fields used with gradeQuiz.
 */
package app.review;

/** Continuation restoring gradeQuiz() coroutine state. */
public final class SessionContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public int label;

  public PracticeSession session;

  public Object raw;

  public v2.r review;

  public long offsetMs;

  public Z2.a_2 attempt;

  public SessionContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Saves the result, sets label's top bit, and calls gradeQuiz with two nulls and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.gradeQuiz(null, null, this);
  }
}
