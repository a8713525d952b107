package app.audio

import kotlinx.coroutines.delay

/** After a short delay, invokes the spoken callback if the generation is unchanged. */
internal class ProgressTickDelay(
    private val delayMillis: Long,
    private val owner: SpeechEngine,
) {
    suspend fun run() {
        delay(250)
        // After 250 ms, calls onSpoken only if owner.generation still equals delayMillis. A newer
        // generation suppresses it.
        if (delayMillis == owner.generation) owner.onSpoken(null)
    }

}
