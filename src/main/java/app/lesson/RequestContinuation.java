package app.lesson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestContinuation extends ContinuationImpl {

  public Object result;
  public int label;
  public final StudyHostAdapter repository;

  public RequestContinuation(StudyHostAdapter repository, Continuation continuation) {
    super(continuation);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label, then re-enters request with this continuation.
    this.label |= Integer.MIN_VALUE;
    return this.repository.request(null, null, this);
  }
}
