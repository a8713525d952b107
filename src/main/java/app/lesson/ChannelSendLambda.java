/*
 * Implements a no-argument callback whose behaviour depends on mode. Mode 0 treats target as a
 * TaskViewModel and sends it a ToggleSlot for id. Every other mode scans a list reached from
 * target and returns the first entry whose field a equals id, or null when none matches.
 */
package app.lesson;

import app.placement.TaskViewModel;
import app.placement.ToggleSlot;
import java.util.Iterator;

public final class ChannelSendLambda implements Q2.a_2 {

  public final int mode;
  public final Object target;
  public final int id;

  public ChannelSendLambda(Object o, int id, int mode) {
    this.mode = mode;
    this.target = o;
    this.id = id;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        TaskViewModel taskViewModel = (TaskViewModel) this.target;
        // getClass throws NullPointerException when target is null, so the call fails before any
        // ToggleSlot is built.
        taskViewModel.getClass();
        taskViewModel.send(new ToggleSlot(this.id, null));
        return D2.n_2.a;
      default:
        Iterator it = ((Iterable) ((u.A_2) this.target).g().j).iterator();
        while (it.hasNext()) {
          Object next = it.next();
          // On duplicate ids the earliest matching entry wins, because the loop returns on the
          // first hit.
          if (((u.r) next).a == this.id) {
            return (u.r) next;
          }
        }
        return null;
    }
  }
}
