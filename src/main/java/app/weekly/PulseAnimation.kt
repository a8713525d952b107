/*
 * Loops a float through a one-second dip: it eases from 0 to -14 by 300 ms and back to 0 by 600
 * ms, then holds 0 until the cycle restarts.
 */
package app.weekly

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes

class PulseAnimation(
    private val animatable: Animatable<Float, *>,
    private val easing: Easing,
) {
    suspend fun run() {
        // With infiniteRepeatable, animateTo only ends when its coroutine is cancelled.
        animatable.animateTo(
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                keyframes {
                    durationMillis = 1000
                    0f at 0 using easing
                    -14f at 300 using easing
                    0f at 600 using easing
                    0f at 1000
                },
            ),
        )
    }
}
