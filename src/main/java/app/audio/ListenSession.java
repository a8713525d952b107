package app.audio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.Job;

/**
 * Holds one listening run's source; it starts active, with no pending job and no recorded error.
 */
public final class ListenSession {
   public final Job source;
   public final AtomicBoolean active;
   public final AtomicReference pendingJob;
   public final AtomicReference<WebSocketSession> errorRef;

   public ListenSession(Job source) {
      this.source = source;
      this.active = new AtomicBoolean(true);
      this.pendingJob = new AtomicReference<>();
      this.errorRef = new AtomicReference<>();
   }
}
