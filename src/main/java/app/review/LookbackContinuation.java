/*
 * Holds a PracticeSession owner and two long fields used with runGuarded.
 */
package app.review;

/** Continuation restoring runGuarded() coroutine state. */
public final class LookbackContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public int label;

  public Object raw;

  public long offsetMs;

  public PracticeSession session;

  public long elapsed;

  public LookbackContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Saves the result, sets the top bit of label, and goes back into runGuarded with false, two
    // nulls and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.runGuarded(false, null, null, this);
  }
}
