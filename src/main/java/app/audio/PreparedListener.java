package app.audio;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
   public final SpeechEngine owner;
   public final MediaPlayer player;
   public final Z2.s_2 callback;

   public PreparedListener(SpeechEngine owner, MediaPlayer player, Z2.s_2 callback) {
      this.owner = owner;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      // Ignores callbacks from a player the engine has since replaced, so a stale prepare cannot
      // resume the new request.
      if (this.owner.player == this.player) {
         D2.n_2 data = D2.n_2.a;
         this.callback.X(data);
      }
   }
}
