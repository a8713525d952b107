/*
 * Holds the shared, thread-safe state of one listening run: the Job it belongs to, an active flag
 * that starts true, and initially empty slots for the current MicRecorder and a WebSocketSession.
 */
package app.audio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import kotlinx.serialization.json.JsonObject;

public final class ListenSession {
   public final Job source;
   public final AtomicBoolean active;
   public final AtomicReference<MicRecorder> recorder;
   public final AtomicReference<WebSocketSession> errorRef;
   /** The run's evaluation; a stop completes it with null, so the reading gives no result. */
   public final CompletableDeferred<JsonObject> completion = CompletableDeferredKt.CompletableDeferred((Job) null);

   public ListenSession(Job source) {
      this.source = source;
      this.active = new AtomicBoolean(true);
      this.recorder = new AtomicReference<>();
      this.errorRef = new AtomicReference<>();
   }
}
