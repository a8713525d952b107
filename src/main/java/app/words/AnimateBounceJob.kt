/*
 * Plays a one-shot scale bounce on a shared Animatable: up to 1.08 and back to 1, each leg 225 ms
 * with one easing curve. Because animateTo suspends, the legs run in order, so the whole bounce
 * takes about 450 ms.
 */
package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import app.ixnevia.PartState
import app.words.ui.shouldBounce

internal class AnimateBounceJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val settings: PartState,
    private val enabled: Boolean
) {
    suspend fun run() {
        // The snap happens before the guard, so even when the bounce is skipped the scale is left
        // at exactly 1.
        this@AnimateBounceJob.animatable.snapTo(targetValue = 1.0f)
        if (!this@AnimateBounceJob.settings.shouldBounce || !this@AnimateBounceJob.enabled) {
            return
        }

        val easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)
        val animationSpec1 = tween<Float>(
            durationMillis = 225,
            delayMillis = 0,
            easing = easing
        )
        this@AnimateBounceJob.animatable.animateTo(
            targetValue = 1.08f,
            animationSpec = animationSpec1
        )

        val animationSpec2 = tween<Float>(
            durationMillis = 225,
            delayMillis = 0,
            easing = easing
        )
        this@AnimateBounceJob.animatable.animateTo(
            targetValue = 1.0f,
            animationSpec = animationSpec2
        )
    }
}
