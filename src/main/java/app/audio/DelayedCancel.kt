package app.audio

import app.map.interaction.VoiceClipManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay

class DelayedCancel(
    private val holder: VoiceClipManager,
    private val target: JobCanceller,
) {
    suspend fun run() {
        delay(10_000)
        // Cancels only if target is still the held one; a replaced or cleared one is left alone.
        if (!(holder.tertiary as AtomicReference<JobCanceller?>).compareAndSet(target, null)) return
        target.cancel()
    }
}
