/*
 * Fails three deferreds at once with one shared LearningFailure coded audio_unavailable whenever
 * MediaPlayer reports an error. The what and extra codes are ignored, and a deferred that has
 * already completed keeps its earlier result.
 */
package app.audio;

import android.media.MediaPlayer;

import com.dalrenex.talk.core.LearningFailure;
import kotlinx.coroutines.CompletableDeferred;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
   public final CompletableDeferred primary;
   public final CompletableDeferred secondary;
   public final CompletableDeferred tertiary;

   public ErrorListener(CompletableDeferred primary, CompletableDeferred secondary, CompletableDeferred tertiary) {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }

   @Override
   public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      LearningFailure failure = new LearningFailure("audio_unavailable", "Original audio unavailable", null, null);
      this.primary.completeExceptionally(failure);
      this.secondary.completeExceptionally(failure);
      this.tertiary.completeExceptionally(failure);
      // Returning true tells MediaPlayer the error was handled, so it does not go on to call its
      // completion listener.
      return true;
   }
}
