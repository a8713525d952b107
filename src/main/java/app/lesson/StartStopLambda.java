/*
 * Stores the arguments for one call of r3.d_2.w and replays that call with the composer given to
 * invoke. The captured scope, channel and three callbacks are forwarded as they are, and only
 * flags is transformed.
 */
package app.lesson;

import app.placement.TaskViewModel;

public final class StartStopLambda implements Q2.e_2 {

  public final int mode;
  public final AppUi scope;
  public final TaskViewModel channel;
  public final Q2.a_2 onStart;
  public final Q2.a_2 onStop;
  public final Q2.a_2 onReset;
  public final int flags;

  /**
   * The sixth argument is stored as flags and the seventh as mode. Their positions must not be
   * swapped.
   */
  public StartStopLambda(AppUi appUi, TaskViewModel taskChannelImpl, Q2.a_2 function0, Q2.a_2 function02, Q2.a_2 function03, int i, int mode) {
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
    // Both branches make the same call, so mode does not change what happens.
    switch (this.mode) {
      case 0:
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // The second argument must be an Integer, or the cast above throws ClassCastException. The
        // low bit of flags is forced on before N.d_2.a0; for example 2 becomes 3.
        int changed = N.d_2.a0(this.flags | 1);
        Q2.a_2 function0 = this.onStop;
        Q2.a_2 function02 = this.onReset;
        r3.d_2.w(this.scope, this.channel, this.onStart, function0, function02, composer, changed);
        return D2.n_2.a;
      default:
        N.p_2 composer2 = (N.p_2) obj;
        ((Integer) obj2).getClass();
        int changed2 = N.d_2.a0(this.flags | 1);
        Q2.a_2 function03 = this.onStop;
        Q2.a_2 function04 = this.onReset;
        r3.d_2.w(this.scope, this.channel, this.onStart, function03, function04, composer2, changed2);
        return D2.n_2.a;
    }
  }
}
