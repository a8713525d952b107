/*
 * Runs as a two-argument suspend block. invoke builds a fresh instance through create with the
 * same owner and flag, then runs invokeSuspend at once with D2.n_2.a.
 */
package app.review;

/** Sets the flag to false when no task is active. */
public final class VisibilityAction extends J2.j_2 implements Q2.e_2 {
  public final PracticeSession owner;

  public final N.a0_2 flag;

  public VisibilityAction(
      PracticeSession owner, N.a0_2 flag, H2.d_2 completion) {
    super(2, completion);
    this.owner = owner;
    this.flag = flag;
  }

  @Override
  public final H2.d_2 create(Object receiver, H2.d_2 completion) {
    return new VisibilityAction(this.owner, this.flag, completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    VisibilityAction action = (VisibilityAction) create((Z2.B_2) scope, (H2.d_2) completion);
    D2.n_2 unit = D2.n_2.a;
    action.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
    r3.d_2.o0(result);
    // owner.taskActive is read when the block runs, not when it was built. When it is true the
    // flag is left as it is, so this block never sets the flag to true.
    if (!owner.taskActive) flag.setValue(Boolean.FALSE);
    return D2.n_2.a;
  }
}
