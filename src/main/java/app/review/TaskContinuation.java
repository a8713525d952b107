/*
 * Holds a PracticeSession owner and an offsetMs field used with sendSpec.
 */
package app.review;

/** Continuation restoring sendSpec() coroutine state. */
public final class TaskContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public int label;

  public PracticeSession session;

  public Object raw;

  public long offsetMs;

  public TaskContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Saves the result, sets label's top bit, and calls sendSpec with two nulls and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.sendSpec(null, null, this);
  }
}
