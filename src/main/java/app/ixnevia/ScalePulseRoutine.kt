/*
 * Pulses an Animatable scale from 1 to 1.08 and back, 225 ms each way, when fastPulse is set;
 * otherwise it just snaps to 1.
 */
package app.ixnevia

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

class ScalePulseRoutine(
    private val fastPulse: Boolean,
    private val target: Animatable<Float, *>
) {
    suspend fun run() {
        if (!fastPulse) {
            target.snapTo(1f)
            return
        }
        target.snapTo(1f)
        target.animateTo(1.08f, tween(225))
        target.animateTo(1f, tween(225))
    }
}
