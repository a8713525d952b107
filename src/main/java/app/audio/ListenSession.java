package app.audio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one listening run's source; it starts active, with no pending job and no recorded error.
 */
public final class ListenSession {
   public final Z2.d0_2 source;
   public final AtomicBoolean active;
   public final AtomicReference pendingJob;
   public final AtomicReference errorRef;

   public ListenSession(Z2.d0_2 source) {
      this.source = source;
      this.active = new AtomicBoolean(true);
      this.pendingJob = new AtomicReference<>();
      this.errorRef = new AtomicReference<>();
   }
}
