package app.audio;

import android.media.MediaPlayer;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
   public final SpeechEngine owner;
   public final MediaPlayer player;
   public final Z2.s_2 callback;

   public SeekCompleteListener(SpeechEngine owner, MediaPlayer player, Z2.s_2 callback) {
      this.owner = owner;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public final void onSeekComplete(MediaPlayer mediaPlayer) {
      // Seek completions from an earlier player are ignored, so only the current player's seek
      // reaches the callback.
      if (this.owner.player == this.player) {
         D2.n_2 data = D2.n_2.a;
         this.callback.X(data);
      }
   }
}
