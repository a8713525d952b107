package app.review;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation restoring speakSentence() coroutine state. */
public final class ExpressionContinuation extends ContinuationImpl {
  public final PracticeSession owner;

  public PracticeSession session;

  public Object raw;

  public int label;

  public String text;

  public boolean reportError;

  public ExpressionContinuation(PracticeSession owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.raw = result;
    // The sign bit tells speakSentence() to resume; text and reportError are kept here across the
    // suspension.
    this.label |= 0x80000000;
    return owner.showSentence(null, null, false, null, this);
  }
}
