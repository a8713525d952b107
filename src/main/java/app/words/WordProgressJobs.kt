package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The block that ConditionalAnimation runs (LaunchWordJobs.java is its compiled form): the first
 * progress fills to 1 and the second overflows, each in its own job of the scope.
 */
class LaunchWordJobs(
    val flipProgress: Animatable<Float, AnimationVector1D>,
    val overflowProgress: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = AnimateToFullProgress(flipProgress))
        scope.launch(block = AnimateToOverflowProgress(overflowProgress))
    }
}
