/*
 * Carries a PracticeSession owner and the fields used with speakLine, and each resume goes back
 * into that method through this object.
 */
package app.review;

/** Continuation restoring speakLine() coroutine state. */
public final class ClearContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public PracticeSession session;

  public Object raw;

  public int label;

  public Object task;

  public long offsetMs;

  public boolean startsTask;

  public long elapsed;

  public ClearContinuation(PracticeSession owner, H2.d_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Saves the result in raw, sets label's top bit while keeping its lower bits, and goes back
    // into speakLine with this object as the last argument.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.speakLine(null, null, null, false, 0L, this);
  }
}
