package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.keys.HomeScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Chooses the screen to render from mode.
 */
public final class ComposeRouteLambda implements Function2 {

  public final int mode;
  public final AppUi scope;
  public final LearningViewModel viewModel;
  public final int flags;

  public ComposeRouteLambda(AppUi appUiState, LearningViewModel learningViewModel, int i, int mode) {
    this.mode = mode;
    this.scope = appUiState;
    this.viewModel = learningViewModel;
    this.flags = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int i = this.mode;
    Composer composer = (Composer) obj;
    ((Integer) obj2).intValue();
    // Modes 1 and 3 both render r3.d_2.E. Modes 4 and 5 both render BookReader. Any mode outside 0
    // to 7, including negative values, renders ObtenoHome.
    switch (i) {
      case 0:
        // Every branch sets bit 0 of flags before passing it on.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        HomeScreensKt.GrammarHomeContent(this.scope, this.viewModel, composer, changed);
        return Unit.INSTANCE;
      case 1:
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        r3.d_2.E(this.scope, this.viewModel, composer, changed2);
        return Unit.INSTANCE;
      case 2:
        int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        r3.d_2.t(this.scope, this.viewModel, composer, changed3);
        return Unit.INSTANCE;
      case 3:
        int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        r3.d_2.E(this.scope, this.viewModel, composer, changed4);
        return Unit.INSTANCE;
      case 4:
        int changed5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AppScreensKt.BookReader(this.scope, this.viewModel, composer, changed5);
        return Unit.INSTANCE;
      case 5:
        int changed6 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AppScreensKt.BookReader(this.scope, this.viewModel, composer, changed6);
        return Unit.INSTANCE;
      case 6:
        int changed7 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AppScreensKt.ReportCard(this.scope, this.viewModel, composer, changed7);
        return Unit.INSTANCE;
      case 7:
        int changed8 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AppScreensKt.BookShelf(this.scope, this.viewModel, composer, changed8);
        return Unit.INSTANCE;
      default:
        int changed9 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        HomeScreensKt.ObtenoHome(this.scope, this.viewModel, composer, changed9);
        return Unit.INSTANCE;
    }
  }
}
