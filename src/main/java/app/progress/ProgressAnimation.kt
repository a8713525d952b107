/*
 * Animates a progress value to 1 over 500 ms, staggering its start by the metric's position in
 * steps.
 */
package app.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.dalrenex.talk.core.progress.ProgressMetric
import app.h5ui.AnimationDefaults

private suspend fun ProgressAnimation(steps: List<ProgressMetric>, metric: ProgressMetric, progress: Animatable<Float, AnimationVector1D>) {
    val index = steps.indexOf(metric)
    // Positions 1 to 3 wait 80 ms each, so index 2 waits 160 ms. Index 0, later positions and an
    // absent metric (-1) start at once.
    progress.animateTo(1f, tween(durationMillis = 500, delayMillis = if (index in 1..3) index * 80 else 0, easing = AnimationDefaults.pulseAnimationSpec))
}
