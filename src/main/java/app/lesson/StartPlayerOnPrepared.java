/*
 * Prepared listener that starts playback only if the view model is still active. Otherwise, or if
 * start throws IllegalStateException, it releases the player.
 */
package app.lesson;

import android.media.MediaPlayer;

public final class StartPlayerOnPrepared implements MediaPlayer.OnPreparedListener {
    public final LearningViewModel viewModel;

    public StartPlayerOnPrepared(LearningViewModel learningViewModel) {
        this.viewModel = learningViewModel;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        LearningViewModel learningViewModel = this.viewModel;
        if (!learningViewModel.isActive) {
            mediaPlayer.release();
            return;
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException unused) {
            mediaPlayer.release();
        }
    }
}
