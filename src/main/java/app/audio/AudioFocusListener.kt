/*
 * Stops all of the engine's playback when audio focus is lost, whether for good, for a while, or
 * with ducking allowed, but only while the engine's current request is the one this listener was
 * built with.
 */
package app.audio

import android.media.AudioFocusRequest
import android.media.AudioManager
import kotlin.jvm.internal.Ref

internal class AudioFocusListener(
    private val owner: SpeechEngine,
    private val requestRef: Ref.ObjectRef<AudioFocusRequest?>,
) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(change: Int) {
        // Ignore callbacks from earlier focus sessions: only the current request may stop playback.
        val stale = owner.focusRequest !== requestRef.element
        // Focus gains and any other change codes do nothing.
        if (!stale && (
                change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    change == AudioManager.AUDIOFOCUS_LOSS ||
                    change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
            )
       ) {
            owner.stopAll()
        }
    }
}
