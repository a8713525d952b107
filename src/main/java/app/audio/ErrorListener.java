package app.audio;

import android.media.MediaPlayer;

import com.dalrenex.talk.core.LearningFailure;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
   public final Z2.s_2 primary;
   public final Z2.s_2 secondary;
   public final Z2.s_2 tertiary;

   public ErrorListener(Z2.s_2 primary, Z2.s_2 secondary, Z2.s_2 tertiary) {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }

   @Override
   public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      LearningFailure failure = new LearningFailure("audio_unavailable", "Original audio unavailable", null, null, 12, null);
      // The same failure instance reaches all three callbacks, whatever the what and extra codes
      // are.
      this.primary.k0(failure);
      this.secondary.k0(failure);
      this.tertiary.k0(failure);
      // Returning true marks the error handled, so MediaPlayer does not also call its completion
      // listener.
      return true;
   }
}
