/*
 * Resets the segment to 0. Only when the stage is "opening" and eager is true does it then play a
 * pulse: up to 1 in 240 ms, then back to 0 in 360 ms, with easing that overshoots.
 */
package app.lesson

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

private suspend fun pulseAnimator(segment: Animatable<Float, AnimationVector1D>, stage: String, eager: Boolean) {
    segment.snapTo(0f)
    if (stage != "opening" || !eager) {
        return
    }
    segment.animateTo(1f, tween(durationMillis = 240, easing = CubicBezierEasing(.2f, 1.6f, .4f, 1f)))
    segment.animateTo(0f, tween(durationMillis = 360, easing = CubicBezierEasing(.2f, 1.6f, .4f, 1f)))
}
