package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs the word jobs for both progress values in a nested scope when enabled.
 */
class ConditionalAnimation(
    val enabled: Boolean,
    val primaryProgress: Animatable<Float, AnimationVector1D>,
    val secondaryProgress: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {

            // When disabled, neither progress value is touched and this returns at once.
            if (enabled) {

                    // Returns only after every job launched inside has finished, and a failure in
                    // one cancels the others.
                    coroutineScope(LaunchWordJobs(primaryProgress, secondaryProgress))

            }
        }

}
