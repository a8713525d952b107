/*
 * Serves as the continuation frame for StudyHostAdapter.request. On resume it stores the result,
 * sets the top bit of label, and calls request again with two null arguments and itself.
 */
package app.lesson;

public final class RequestContinuation extends J2.c_2 {

  public Object result;
  public int label;
  public final StudyHostAdapter repository;

  public RequestContinuation(StudyHostAdapter repository, H2.d_2 continuation) {
    super(continuation);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The OR sets the sign bit and keeps the low bits; for example label 1 becomes -2147483647.
    this.label |= Integer.MIN_VALUE;
    return this.repository.request(null, null, this);
  }
}
