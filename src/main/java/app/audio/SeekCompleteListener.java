/*
 * Completes a deferred with Unit when a seek finishes, provided this player is still the owning
 * SpeechEngine's current player. A seek reported by a player that has since been replaced leaves
 * the deferred untouched.
 */
package app.audio;

import android.media.MediaPlayer;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
   public final SpeechEngine owner;
   public final MediaPlayer player;
   public final CompletableDeferred callback;

   public SeekCompleteListener(SpeechEngine owner, MediaPlayer player, CompletableDeferred callback) {
      this.owner = owner;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public final void onSeekComplete(MediaPlayer mediaPlayer) {
      if (this.owner.player == this.player) {
         Unit data = Unit.INSTANCE;
         this.callback.complete(data);
      }
   }
}
