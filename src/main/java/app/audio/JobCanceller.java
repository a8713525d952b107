/*
 * Tears down one connection attempt by cancelling an optional Job, cancelling the Deferred that
 * yields the WebSocket, and closing the WebSocketSession.
 */
package app.audio;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import okhttp3.WebSocket;

public final class JobCanceller {
   public Job value;
   public final Target owner;
   public final WebSocketSession player;
   public final Deferred<WebSocket> scope;

   public JobCanceller(Target owner, WebSocketSession player, Deferred<WebSocket> scope) {
      this.owner = owner;
      this.player = player;
      this.scope = scope;
   }

   // Cancels the running job and the scope, then closes the session.
   public final void cancel() {
      Job job = this.value;
      // value may still be null if no job was attached; the scope is then still cancelled and the
      // session still closed.
      if (job != null) {
         job.cancel((CancellationException) null);
      }

      this.scope.cancel((CancellationException) null);
      this.player.close(false);
   }
}
