package app.audio

import kotlinx.coroutines.delay

/** Clears the speaking state shortly after the given clip has ended. */
internal class SourceResetDelay(
    private val owner: SpeechEngine,
    private val source: FilePlayback,
) {
    suspend fun run() {
        delay(700)
        // Identity check, so a clip that took the state during the 700 ms wait is kept.
        if (owner.speakingState.value === source) owner.speakingState.value = null
    }
}
