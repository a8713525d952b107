/*
 * Stores the arguments for one call of r3.d_2.C and replays that call each time it is invoked with
 * a composer. The captured values pass through in constructor order. Only flags is transformed
 * first.
 */
package app.lesson;

import com.dalrenex.talk.core.placement.PlacementState;
import app.placement.PlacementView;

public final class PlacementStateLambda implements Q2.e_2 {

  public final AppUi scope;
  public final PlacementView sheetState;
  public final PlacementState placement;
  public final Q2.c_2 onPlace;
  public final Q2.c_2 onMove;
  public final Q2.c_2 onResize;
  public final Q2.c_2 onClose;
  public final boolean enabled;
  public final float elevation;
  public final Z.q_2 shape;
  public final int flags;

  /**
   * The constructor parameters are in the same order as the r3.d_2.C arguments, with flags last.
   */
  public PlacementStateLambda(AppUi appUi, PlacementView placementUi, PlacementState placementBus, Q2.c_2 function1, Q2.c_2 function12, Q2.c_2 function13, Q2.c_2 function14, boolean z, float f, Z.q_2 modifier2, int i) {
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
    N.p_2 composer = (N.p_2) obj;
    ((Integer) obj2).intValue();
    // The second invoke argument must be an Integer, or the unboxing cast above throws
    // ClassCastException, and its value is ignored. The low bit of flags is forced on before
    // N.d_2.a0; for example 8 becomes 9 and 9 stays 9.
    int changed = N.d_2.a0(this.flags | 1);
    r3.d_2.C(this.scope, this.sheetState, this.placement, this.onPlace, this.onMove, this.onResize, this.onClose, this.enabled, this.elevation, this.shape, composer, changed);
    return D2.n_2.a;
  }
}
