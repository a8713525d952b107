/*
 * Loops a float through a one-second wobble: it eases from 0 to -4 by 300 ms and to 3 by 600 ms,
 * then returns to 0 at 1000 ms.
 */
package app.weekly

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes

class ShakeAnimation(
    private val animatable: Animatable<Float, *>,
    private val easing: Easing,
) {
    suspend fun run() {
        animatable.animateTo(
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                keyframes {
                    durationMillis = 1000
                    0f at 0 using easing
                    -4f at 300 using easing
                    3f at 600 using easing
                    // Easing set on a keyframe shapes the segment that starts there, so the 600 to
                    // 1000 ms return from 3 to 0 is eased too.
                    0f at 1000
                },
            ),
        )
    }
}
