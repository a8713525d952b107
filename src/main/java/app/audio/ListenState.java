package app.audio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Like ListenSession plus a stopped flag; each run starts active and not stopped, with empty
 * pending and error slots.
 */
public final class ListenState {
   public final Z2.d0_2 source;
   public final AtomicBoolean active;
   public final AtomicBoolean stopped;
   public final AtomicReference pending;
   public final AtomicReference error;

   public ListenState(Z2.d0_2 source) {
      this.source = source;
      this.active = new AtomicBoolean(true);
      this.stopped = new AtomicBoolean(false);
      this.pending = new AtomicReference<>();
      this.error = new AtomicReference<>();
   }
}
