/*
 * Stores every argument for one call of r3.d_2.x and replays that call each time it is invoked
 * with a composer. The eleven captured values go through unchanged. The two stored flag ints are
 * replaced by the results of N.d_2.a0.
 */
package app.lesson;

import app.placement.PlacementView;

public final class ComposableRenderLambda implements Q2.e_2 {

  public final int switchIndex;
  public final AppUi scope;
  public final PlacementView sheetState;
  public final Q2.c_2 onSelect;
  public final Q2.c_2 onDismiss;
  public final Q2.c_2 onConfirm;
  public final Q2.c_2 onCancel;
  public final Q2.a_2 onOpen;
  public final Q2.a_2 onClose;
  public final Q2.a_2 onRefresh;
  public final Q2.a_2 onBack;
  public final Q2.a_2 onRetry;
  public final int changedFlags;
  public final int defaultFlags;

  /**
   * switchIndex is the last constructor argument, with changedFlags and defaultFlags just before
   * it. Callers must keep this order, or a flag value would be stored as the index.
   */
  public ComposableRenderLambda(AppUi appUi, PlacementView placementUi, Q2.c_2 function1, Q2.c_2 function12, Q2.c_2 function13, Q2.c_2 function14, Q2.a_2 function02, Q2.a_2 function03, Q2.a_2 function04, Q2.a_2 function05, Q2.a_2 function06, int changedFlags, int defaultFlags, int switchIndex) {
    this.switchIndex = switchIndex;
    this.scope = appUi;
    this.sheetState = placementUi;
    this.onSelect = function1;
    this.onDismiss = function12;
    this.onConfirm = function13;
    this.onCancel = function14;
    this.onOpen = function02;
    this.onClose = function03;
    this.onRefresh = function04;
    this.onBack = function05;
    this.onRetry = function06;
    this.changedFlags = changedFlags;
    this.defaultFlags = defaultFlags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // Both branches make the same call with the same arguments. Any switchIndex, including values
    // other than 0, therefore gives the same result.
    switch (this.switchIndex) {
      case 0:
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // Only changedFlags has its low bit forced on before N.d_2.a0; for example 6 becomes 7 and
        // 7 stays 7. defaultFlags goes to N.d_2.a0 without the OR.
        int changed = N.d_2.a0(this.changedFlags | 1);
        int changed2 = N.d_2.a0(this.defaultFlags);
        Q2.a_2 function0 = this.onBack;
        Q2.a_2 function02 = this.onRetry;
        // The second argument must be an Integer. Otherwise the unboxing cast above throws
        // ClassCastException before this call is reached. Its value is not used.
        r3.d_2.x(this.scope, this.sheetState, this.onSelect, this.onDismiss, this.onConfirm, this.onCancel, this.onOpen, this.onClose, this.onRefresh, function0, function02, composer, changed, changed2);
        return D2.n_2.a;
      default:
        N.p_2 composer2 = (N.p_2) obj;
        ((Integer) obj2).getClass();
        int changed3 = N.d_2.a0(this.changedFlags | 1);
        int changed4 = N.d_2.a0(this.defaultFlags);
        Q2.a_2 function03 = this.onBack;
        Q2.a_2 function04 = this.onRetry;
        r3.d_2.x(this.scope, this.sheetState, this.onSelect, this.onDismiss, this.onConfirm, this.onCancel, this.onOpen, this.onClose, this.onRefresh, function03, function04, composer2, changed3, changed4);
        return D2.n_2.a;
    }
  }
}
