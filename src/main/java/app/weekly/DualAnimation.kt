/*
 * Resets two animated values to 0 and, when animation is on, runs the pulse and shake loops on
 * them side by side.
 */
package app.weekly

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class DualAnimation(
    private val first: Animatable<Float, *>,
    private val second: Animatable<Float, *>,
    private val animate: Boolean,
    private val easing: Easing,
) {
    suspend fun run() {
        first.snapTo(0f)
        second.snapTo(0f)
        if (animate) {
            // Both loops repeat forever, so coroutineScope suspends until the caller is cancelled,
            // which cancels both children.
            coroutineScope {
                launch { PulseAnimation(first, easing).run() }
                launch { ShakeAnimation(second, easing).run() }
            }
        }
    }
}
