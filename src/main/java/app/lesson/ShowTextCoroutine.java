/*
 * Runs a suspend block that opens the map named by the captured text on the view model, with false
 * as the second argument. create copies both captured values onto a new continuation, and invoke
 * runs that copy at once.
 */
package app.lesson;

public final class ShowTextCoroutine extends J2.j_2 implements Q2.e_2 {

  public final LearningViewModel viewModel;
  public final String text;

  public ShowTextCoroutine(LearningViewModel learningViewModel, String str, H2.d_2 continuation) {
    super(2, continuation);
    this.viewModel = learningViewModel;
    this.text = str;
  }

  @Override
  public final H2.d_2 create(Object obj, H2.d_2 continuation) {
    return new ShowTextCoroutine(this.viewModel, this.text, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((ShowTextCoroutine) create((Z2.B_2) obj, (H2.d_2) obj2)).invokeSuspend(D2.n_2.a);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    I2.a_2 coroutineSingletons = I2.a_2.COROUTINE_SUSPENDED;
    r3.d_2.o0(obj);
    // text is passed exactly as captured, so whatever string the caller supplied picks the map.
    this.viewModel.openMap(this.text, false);
    return D2.n_2.a;
  }
}
