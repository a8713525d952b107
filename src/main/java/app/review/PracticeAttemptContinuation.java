/*
 * Holds a PracticeSession owner with ReviewRead and PracticeAttempt slots and two long fields, all
 * used with judgeAttempt.
 */
package app.review;

import com.dalrenex.talk.core.PracticeAttempt;

/** Continuation restoring judgeAttempt() coroutine state. */
public final class PracticeAttemptContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public Object raw;

  public int label;

  public PracticeSession session;

  public ReviewRead read;

  public PracticeAttempt attempt;

  public long offsetMs;

  public long elapsed;

  public PracticeAttemptContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Stores the result in raw, sets label's top bit while keeping its lower bits, then calls
    // judgeAttempt with null and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.judgeAttempt(null, this);
  }
}
