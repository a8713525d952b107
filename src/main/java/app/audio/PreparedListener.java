/*
 * Completes a deferred when MediaPlayer finishes preparing, but only while this player is still
 * the one the owning SpeechEngine holds, so a preparation callback from a replaced player is
 * ignored.
 */
package app.audio;

import android.media.MediaPlayer;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
   public final SpeechEngine owner;
   public final MediaPlayer player;
   public final CompletableDeferred callback;

   public PreparedListener(SpeechEngine owner, MediaPlayer player, CompletableDeferred callback) {
      this.owner = owner;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      if (this.owner.player == this.player) {
         Unit data = Unit.INSTANCE;
         this.callback.complete(data);
      }
   }
}
