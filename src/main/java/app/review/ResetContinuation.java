/*
 * Holds a PracticeSession owner and an offsetMs field used with gradeGrammar.
 */
package app.review;

/** Continuation restoring gradeGrammar() coroutine state. */
public final class ResetContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public PracticeSession session;

  public long offsetMs;

  public Object raw;

  public int label;

  public ResetContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Saves the result, sets label's top bit while keeping its lower bits, then calls gradeGrammar
    // with null and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.gradeGrammar(null, this);
  }
}
