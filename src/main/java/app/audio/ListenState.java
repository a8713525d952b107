/*
 * Groups the flags and references of a listening run: active starts true, stopped starts false,
 * and the pending and error slots start empty, with error holding an OkHttp Call. All are atomic
 * so different threads can read and set them.
 */
package app.audio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.Job;

public final class ListenState {
   public final Job source;
   public final AtomicBoolean active;
   public final AtomicBoolean stopped;
   public final AtomicReference pending;
   public final AtomicReference<okhttp3.Call> error;

   public ListenState(Job source) {
      this.source = source;
      this.active = new AtomicBoolean(true);
      this.stopped = new AtomicBoolean(false);
      this.pending = new AtomicReference<>();
      this.error = new AtomicReference<>();
   }
}
