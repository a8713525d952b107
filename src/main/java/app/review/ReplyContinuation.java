/*
 * Holds a PracticeSession owner and an offsetMs field used with awaitTurn.
 */
package app.review;

/** Continuation restoring awaitTurn() coroutine state. */
public final class ReplyContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public long offsetMs;

  public PracticeSession session;

  public Object raw;

  public int label;

  public ReplyContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Saves the result in raw, sets label's top bit, and calls awaitTurn with 0L and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.awaitTurn(0L, this);
  }
}
