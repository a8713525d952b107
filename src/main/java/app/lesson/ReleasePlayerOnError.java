/*
 * Error listener that releases the MediaPlayer on any error, whatever the two codes are, and
 * returns true to report that the error was handled.
 */
package app.lesson;

import android.media.MediaPlayer;

public final class ReleasePlayerOnError implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        mediaPlayer.release();
        return true;
    }
}
