package app.lesson;

import com.dalrenex.talk.core.placement.PlacementState;
import app.placement.PlacementView;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs r3.d_2.C with the captured placement values.
 */
public final class PlacementStateLambda implements Function2 {

  public final AppUi scope;
  public final PlacementView sheetState;
  public final PlacementState placement;
  public final Function1 onPlace;
  public final Function1 onMove;
  public final Function1 onResize;
  public final Function1 onClose;
  public final boolean enabled;
  public final float elevation;
  public final Modifier shape;
  public final int flags;

  public PlacementStateLambda(AppUi appUi, PlacementView placementUi, PlacementState placementBus, Function1 function1, Function1 function12, Function1 function13, Function1 function14, boolean z, float f, Modifier modifier2, int i) {
    this.scope = appUi;
    this.sheetState = placementUi;
    this.placement = placementBus;
    this.onPlace = function1;
    this.onMove = function12;
    this.onResize = function13;
    this.onClose = function14;
    this.enabled = z;
    this.elevation = f;
    this.shape = modifier2;
    this.flags = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Integer) obj2).intValue();
    // Bit 0 of flags is always set before passing it on.
    int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
    r3.d_2.C(this.scope, this.sheetState, this.placement, this.onPlace, this.onMove, this.onResize, this.onClose, this.enabled, this.elevation, this.shape, composer, changed);
    return Unit.INSTANCE;
  }
}
