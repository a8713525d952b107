package app.review;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation restoring buildReport() coroutine state. */
public final class StartContinuation extends ContinuationImpl {
  public final ReviewSession owner;

  public Object raw;

  public int label;

  public ReviewSession session;

  public long startedAt;

  public ReviewReport report;

  public StartContinuation(ReviewSession owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.raw = result;
    // The sign bit flags a resumed frame; startedAt and report carry state across suspension.
    this.label |= 0x80000000;
    return owner.buildReport(this);
  }
}
