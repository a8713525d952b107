/*
 * Holds a ReviewSession owner with startedAt and ReviewReport fields used with buildReport.
 */
package app.review;

/** Continuation restoring buildReport() coroutine state. */
public final class StartContinuation extends J2.c_2 {
  public final ReviewSession owner;

  public Object raw;

  public int label;

  public ReviewSession session;

  public long startedAt;

  public ReviewReport report;

  public StartContinuation(ReviewSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.raw = result;
    this.label |= 0x80000000;
    // buildReport is static, so the owner is passed as its first argument together with this
    // object.
    return ReviewSession.buildReport(owner, this);
  }
}
