/*
 * Keeps a PracticeSession owner plus fields for speakSentence's state, including text and
 * reportError.
 */
package app.review;

/** Continuation restoring speakSentence() coroutine state. */
public final class ExpressionContinuation extends J2.c_2 {
  public final PracticeSession owner;

  public PracticeSession session;

  public Object raw;

  public int label;

  public String text;

  public boolean reportError;

  public ExpressionContinuation(PracticeSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Records the result in raw and sets label's top bit, then calls speakSentence again with this
    // object as the continuation.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.speakSentence(null, null, false, null, this);
  }
}
