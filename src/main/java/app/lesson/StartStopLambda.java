package app.lesson;

import app.placement.TaskViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs r3.d_2.w with the captured callbacks.
 */
public final class StartStopLambda implements Function2 {

  public final int mode;
  public final AppUi scope;
  public final TaskViewModel channel;
  public final Function0 onStart;
  public final Function0 onStop;
  public final Function0 onReset;
  public final int flags;

  public StartStopLambda(AppUi appUi, TaskViewModel taskChannelImpl, Function0 function0, Function0 function02, Function0 function03, int i, int mode) {
    this.mode = mode;
    this.scope = appUi;
    this.channel = taskChannelImpl;
    this.onStart = function0;
    this.onStop = function02;
    this.onReset = function03;
    this.flags = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // Both branches make the same call with the same fields, so mode does not change the result.
    switch (this.mode) {
      case 0:
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of flags is always set before passing it on.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function0 function0 = this.onStop;
        Function0 function02 = this.onReset;
        r3.d_2.w(this.scope, this.channel, this.onStart, function0, function02, composer, changed);
        return Unit.INSTANCE;
      default:
        Composer composer2 = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function0 function03 = this.onStop;
        Function0 function04 = this.onReset;
        r3.d_2.w(this.scope, this.channel, this.onStart, function03, function04, composer2, changed2);
        return Unit.INSTANCE;
    }
  }
}
