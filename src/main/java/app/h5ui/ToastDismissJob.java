/*
 * Coroutine body that, when enabled and given a non-null message, shows that message through the
 * toasts held by a Track and then runs the onShown callback. It does this in one pass without
 * suspending.
 */
package app.h5ui;

import Q2.Function0;
import Q2.Function2;
import com.dalrenex.talk.core.ui.OriginalToasts;
import Z2.CoroutineScope;
import D2.Unit;
import H2.Continuation;
import I1.Track;
import I2.CoroutineSingletons;
import J2.j_2;

public final class ToastDismissJob extends j_2 implements Function2 {
  public final boolean $enabled;
  public final String $message;
  public final Track $toastManager;
  public final Function0 $onShown;

  public ToastDismissJob(boolean enabled, String message, Track track, Function0 function0, Continuation completion) {
    super(2, completion);
    this.$enabled = enabled;
    this.$message = message;
    this.$toastManager = track;
    this.$onShown = function0;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Builds a fresh instance with the same captured values and the new continuation, so each run
    // starts from its own copy.
    return new ToastDismissJob(this.$enabled, this.$message, this.$toastManager, this.$onShown, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // Creates an instance for the given scope and continuation, then runs its body at once with
    // Unit as the result.
    return ((ToastDismissJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    r3.d_2.o0($result);
    boolean z = this.$enabled;
    // A false flag or a null message leaves the toast unshown and onShown uncalled.
    if (z) {
      String str = this.$message;
      if (str != null) {
        ((OriginalToasts) this.$toastManager.toasts).show(str, null);
        // onShown runs only after show returns, and not at all if show throws.
        this.$onShown.invoke();
      }
    }
    return Unit.INSTANCE;
  }
}
