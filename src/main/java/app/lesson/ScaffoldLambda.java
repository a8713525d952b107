package app.lesson;

import app.ui.home.BookComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs ScaffoldContent with the captured state, callbacks and label.
 */
public final class ScaffoldLambda implements Function2 {

  public final OriginalLoginState state;
  public final Function1 onA;
  public final Function1 onB;
  public final Function1 onC;
  public final Function0 onD;
  public final Function0 onE;
  public final Function0 onF;
  public final Function1 onG;
  public final String label;
  public final Function2 content;
  public final int flags;
  public final int flagsB;

  public ScaffoldLambda(OriginalLoginState state, Function1 onA, Function1 onB, Function1 onC, Function0 onD, Function0 onE, Function0 onF, Function1 onG, String label, Function2 content, int flags, int flagsB) {
    ComposableLambda backArrowKey = ComposableCache.backArrowKey;
    this.state = state;
    this.onA = onA;
    this.onB = onB;
    this.onC = onC;
    this.onD = onD;
    this.onE = onE;
    this.onF = onF;
    this.onG = onG;
    this.label = label;
    this.content = content;
    this.flags = flags;
    this.flagsB = flagsB;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Integer) obj2).getClass();
    // Bit 0 of flags is always set. flagsB is passed without it.
    int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
    int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
    OriginalLoginState loginState = this.state;
    ComposableLambda backArrowKey = ComposableCache.backArrowKey;
    // The argument order must match ScaffoldContent. Four same-typed callbacks come first, then
    // three more, so swaps would compile silently.
    BookComposablesKt.ScaffoldContent(loginState, this.onA, this.onB, this.onC, this.onD, this.onE, this.onF, this.onG, this.label, this.content, composer, changed, changed2);
    return Unit.INSTANCE;
  }
}
