/*
 * Picks one screen composable by mode and calls it with the captured scope, the view model, the
 * composer given as first argument, and the stored flags. Every branch computes its flag value the
 * same way, so mode is the only thing that changes what gets drawn.
 */
package app.lesson;

import app.keys.HomeScreensKt;

public final class ComposeRouteLambda implements Q2.e_2 {

  public final int mode;
  public final AppUi scope;
  public final LearningViewModel viewModel;
  public final int flags;

  /**
   * The third argument becomes flags and the fourth becomes mode. Swapping them would route to a
   * different screen.
   */
  public ComposeRouteLambda(AppUi appUiState, LearningViewModel learningViewModel, int i, int mode) {
    this.mode = mode;
    this.scope = appUiState;
    this.viewModel = learningViewModel;
    this.flags = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int i = this.mode;
    N.p_2 composer = (N.p_2) obj;
    ((Integer) obj2).intValue();
    // Modes 1 and 3 both render r3.d_2.E. Modes 4 and 5 both render BookReader. Any mode outside 0
    // to 7, including negative values, renders ObtenoHome.
    switch (i) {
      case 0:
        // The low bit of flags is set before N.d_2.a0 is applied; for example flags 4 becomes 5
        // and flags 5 stays 5. Every branch below repeats this step.
        int changed = N.d_2.a0(this.flags | 1);
        HomeScreensKt.GrammarHomeContent(this.scope, this.viewModel, composer, changed);
        return D2.n_2.a;
      case 1:
        int changed2 = N.d_2.a0(this.flags | 1);
        r3.d_2.E(this.scope, this.viewModel, composer, changed2);
        return D2.n_2.a;
      case 2:
        int changed3 = N.d_2.a0(this.flags | 1);
        r3.d_2.t(this.scope, this.viewModel, composer, changed3);
        return D2.n_2.a;
      case 3:
        int changed4 = N.d_2.a0(this.flags | 1);
        r3.d_2.E(this.scope, this.viewModel, composer, changed4);
        return D2.n_2.a;
      case 4:
        int changed5 = N.d_2.a0(this.flags | 1);
        AppScreensKt.BookReader(this.scope, this.viewModel, composer, changed5);
        return D2.n_2.a;
      case 5:
        int changed6 = N.d_2.a0(this.flags | 1);
        AppScreensKt.BookReader(this.scope, this.viewModel, composer, changed6);
        return D2.n_2.a;
      case 6:
        int changed7 = N.d_2.a0(this.flags | 1);
        AppScreensKt.ReportCard(this.scope, this.viewModel, composer, changed7);
        return D2.n_2.a;
      case 7:
        int changed8 = N.d_2.a0(this.flags | 1);
        AppScreensKt.BookShelf(this.scope, this.viewModel, composer, changed8);
        return D2.n_2.a;
      default:
        int changed9 = N.d_2.a0(this.flags | 1);
        HomeScreensKt.ObtenoHome(this.scope, this.viewModel, composer, changed9);
        return D2.n_2.a;
    }
  }
}
