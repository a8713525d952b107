package app.review;

import com.google.gson.JsonObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Deferred;

/** Continuation restoring gradeQuiz() coroutine state. */
public final class SessionContinuation extends ContinuationImpl {
  public final PracticeSession owner;

  public int label;

  public PracticeSession session;

  public Object raw;

  public JsonObject review;

  public long offsetMs;

  public Deferred attempt;

  public SessionContinuation(PracticeSession owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.raw = result;
    // Bit 31 marks this as a resumption; gradeQuiz() continues using the review and attempt stored
    // here.
    this.label |= 0x80000000;
    return owner.runQuiz(null, null, this);
  }
}
