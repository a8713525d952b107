/*
 * After ten seconds, cancels target only if holder.second still holds it, clearing that reference
 * atomically first.
 */
package app.audio

import app.map.interaction.VoiceClipManager
import kotlinx.coroutines.delay

class DelayedCancel(
    private val holder: VoiceClipManager,
    private val target: JobCanceller,
) {
    suspend fun run() {
        delay(10_000)
        if (!holder.second.compareAndSet(target, null)) return
        target.cancel()
    }
}
