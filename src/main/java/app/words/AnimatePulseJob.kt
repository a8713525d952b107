/*
 * Animates the given Animatable to 1.0 over 500 ms with the pulse easing from AnimationDefaults,
 * suspending until it finishes. When disabled it returns at once and leaves the value where it
 * was.
 */
package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import app.h5ui.AnimationDefaults

internal class AnimatePulseJob(
    private val enabled: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        if (!this@AnimatePulseJob.enabled) {
            return
        }
        val animationSpec = tween<Float>(
            durationMillis = 500,
            delayMillis = 0,
            easing = AnimationDefaults.pulseAnimationSpec
        )
        this@AnimatePulseJob.animatable.animateTo(
            targetValue = 1.0f,
            animationSpec = animationSpec
        )
    }
}
