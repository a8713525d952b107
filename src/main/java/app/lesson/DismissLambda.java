/*
 * Implements a no-argument callback that cancels the captured Job with a null cause. All four
 * branches make the same cancel call, so index never changes the outcome.
 */
package app.lesson;

import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class DismissLambda implements Function0 {

  public final int index;
  public final Job listener;

  public DismissLambda(Job job, int index) {
    this.index = index;
    this.listener = job;
  }

  @Override
  public final Object invoke() {
    switch (this.index) {
      case 0:
        // A null cause leaves the choice of cancellation exception to the job. Cancelling a job
        // that has already completed has no further effect.
        this.listener.cancel((CancellationException) null);
        return D2.n_2.a;
      case 1:
        this.listener.cancel((CancellationException) null);
        return D2.n_2.a;
      case 2:
        this.listener.cancel((CancellationException) null);
        return D2.n_2.a;
      default:
        this.listener.cancel((CancellationException) null);
        return D2.n_2.a;
    }
  }
}
