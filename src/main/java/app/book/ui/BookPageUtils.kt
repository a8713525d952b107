/*
 * Holds small animation helpers: a shared cubic easing, linear interpolation, an eased progress
 * fraction, and two composables that wrap overlay content in a Box.
 */
package app.book.ui

import android.animation.ValueAnimator
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.lesson.HomeScreenLambda

object BookPageUtils {
    val EASING = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)

    /**
     * Not clamped: lerp(10f, 20f, 0.5f) is 15f, and a fraction of 1.5f gives 25f.
     */
    fun lerp(start: Float, end: Float, fraction: Float): Float {
        return start + (end - start) * fraction
    }

    /**
     * Value 5 between 0 and 10 gives 0.5 before easing; values outside the range clamp to 0 or 1
     * first.
     */
    fun fractionOf(value: Float, start: Float, end: Float): Float {
        val fraction = ((value - start) / (end - start)).coerceIn(0f, 1f)
        return EASING.transform(fraction)
    }

    @Composable
    fun drawBookBurstCard(presentation: BookComboPresentation, startedAt: Long, reduced: Boolean, modifier: Modifier, content: @Composable BoxScope.() -> Unit) {
        val burst = presentation.burst
        val full = burst.full
        val density = LocalDensity.current
        Box(modifier = modifier) {
            CelebrationOverlay(reduced, presentation, startedAt, burst, full, density, content)
        }
    }

    @Composable
    fun drawFeatureCard(feature: BookQuizController, modifier: Modifier, content: @Composable BoxScope.() -> Unit) {
        // Re-read on each composition from the system-wide animator setting, which reports false
        // when the animator duration scale is zero.
        val animationsDisabled = !ValueAnimator.areAnimatorsEnabled()
        Box(modifier = modifier.fillMaxSize()) {
            HomeScreenLambda(feature, animationsDisabled, content, 1)
        }
    }
}
