package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.placement.PlacementView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs r3.d_2.x with the values captured at construction. The argument order passed on must
 * match the parameter order of that call.
 */
public final class ComposableRenderLambda implements Function2 {

  public final int switchIndex;
  public final AppUi scope;
  public final PlacementView sheetState;
  public final Function1 onSelect;
  public final Function1 onDismiss;
  public final Function1 onConfirm;
  public final Function1 onCancel;
  public final Function0 onOpen;
  public final Function0 onClose;
  public final Function0 onRefresh;
  public final Function0 onBack;
  public final Function0 onRetry;
  public final int changedFlags;
  public final int defaultFlags;

  /**
   * switchIndex comes last here but is stored first. Swapping the two int flag arguments with it
   * would compile and silently change behaviour.
   */
  public ComposableRenderLambda(AppUi appUi, PlacementView placementUi, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, int changedFlags, int defaultFlags, int switchIndex) {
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
    // Both branches make the same call with the same fields, so switchIndex does not change the
    // result.
    switch (this.switchIndex) {
      case 0:
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of changedFlags is always set before passing it on. defaultFlags is passed without
        // that bit.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        Function0 function0 = this.onBack;
        Function0 function02 = this.onRetry;
        r3.d_2.x(this.scope, this.sheetState, this.onSelect, this.onDismiss, this.onConfirm, this.onCancel, this.onOpen, this.onClose, this.onRefresh, function0, function02, composer, changed, changed2);
        return Unit.INSTANCE;
      default:
        Composer composer2 = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        Function0 function03 = this.onBack;
        Function0 function04 = this.onRetry;
        r3.d_2.x(this.scope, this.sheetState, this.onSelect, this.onDismiss, this.onConfirm, this.onCancel, this.onOpen, this.onClose, this.onRefresh, function03, function04, composer2, changed3, changed4);
        return Unit.INSTANCE;
    }
  }
}
