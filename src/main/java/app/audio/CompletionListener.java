package app.audio;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final SpeechEngine owner;
   public final MediaPlayer player;
   public final Z2.s_2 callback;

   public CompletionListener(SpeechEngine owner, MediaPlayer player, Z2.s_2 callback) {
      this.owner = owner;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      // A completion from a replaced player is dropped; only the engine's current player may
      // signal the callback.
      if (this.owner.player == this.player) {
         D2.n_2 data = D2.n_2.a;
         this.callback.X(data);
      }
   }
}
