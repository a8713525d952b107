/*
 * Runs a suspend block that opens the "book" map on the captured view model with false as the
 * second argument. create binds a new copy to the given continuation, and invoke runs it at once
 * without suspending.
 */
package app.lesson;

public final class ShowBookCoroutine extends J2.j_2 implements Q2.e_2 {

  public final LearningViewModel viewModel;

  public ShowBookCoroutine(LearningViewModel learningViewModel, H2.d_2 continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
  }

  @Override
  public final H2.d_2 create(Object obj, H2.d_2 continuation) {
    return new ShowBookCoroutine(this.viewModel, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ShowBookCoroutine) create((Z2.B_2) obj, (H2.d_2) obj2)).invokeSuspend(D2.n_2.a);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    I2.a_2 coroutineSingletons = I2.a_2.COROUTINE_SUSPENDED;
    r3.d_2.o0(obj);
    this.viewModel.openMap("book", false);
    return D2.n_2.a;
  }
}
