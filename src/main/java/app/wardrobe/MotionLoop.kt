/*
 * Runs a per-frame loop that publishes each frame's time in seconds and, whenever MotionState.tick
 * returns a new frame, stores it in frame.
 */
package app.wardrobe

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.motionLoop(
    dynamic: Boolean,
    reducedMotion: Boolean,
    state: MotionState,
    frame: MutableState<NativeWardrobeFrame?>,
    nowSeconds: MutableState<Double?>
) {
    // Returns at once for static or reduced-motion frames, so no frame callbacks are ever
    // scheduled.
    if (!dynamic || reducedMotion) return
    while (isActive) {
        withFrameNanos { nanos ->
                val seconds = nanos / 1e9
                nowSeconds.value = seconds
                // While frame is still null there is nothing to tick, so only the time is updated.
                frame.value?.let { current -> state.tick(seconds, current.outfit)?.let { frame.value = it } }
            }
    }
}
