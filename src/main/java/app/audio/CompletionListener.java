/*
 * Turns a MediaPlayer completion callback into completion of a deferred with Unit. It does so only
 * while this player is still the one the owning SpeechEngine holds, so an earlier player that
 * finishes cannot complete a newer request.
 */
package app.audio;

import android.media.MediaPlayer;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final SpeechEngine owner;
   public final MediaPlayer player;
   public final CompletableDeferred callback;

   public CompletionListener(SpeechEngine owner, MediaPlayer player, CompletableDeferred callback) {
      this.owner = owner;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      if (this.owner.player == this.player) {
         Unit data = Unit.INSTANCE;
         this.callback.complete(data);
      }
   }
}
