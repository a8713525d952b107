/*
 * Serves as the continuation frame for OperationRunner2.b. On resume it keeps the result, sets the
 * top bit of label, and re-enters b through owner with this frame.
 */
package app.lesson;

public final class ResultContinuation extends J2.c_2 {

  public Object result;
  public long offset;
  public int label;
  public final OperationRunner2 owner;
  public OperationRunner2 repository;

  public ResultContinuation(OperationRunner2 owner, J2.c_2 continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // For example, label 2 becomes -2147483646. Only the sign bit changes.
    this.label |= Integer.MIN_VALUE;
    return this.owner.b(this);
  }
}
