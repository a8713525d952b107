/*
 * Drives the highlight value up to 1 and back to 0. Each animateTo suspends until its pass ends,
 * so the two 1200 ms pulses run back to back for about 2400 ms in total.
 */
package app.words

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.keyframes
import com.dalrenex.talk.core.words.ListedWord

/** Pulses the highlight twice for a fresh word. */
class AnimateFreshWord(
    private val word: ListedWord,
    private val fresh: Boolean,
    private val view: Animatable<Float, AnimationVector1D>,
) {
    suspend fun animate() {
        // Both the word's own flag and the constructor flag must be true; otherwise the value is
        // left untouched.
        if (!word.fresh || !fresh) return
        repeat(2) {
            view.animateTo(
                0.0f,
                keyframes {
                    durationMillis = 1200
                    0.0f at 0 with CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)
                    // Peaking at 480 ms makes the rise take 40% of each pass and the fall the
                    // remaining 720 ms.
                    1.0f at 480 with CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)
                    0.0f at 1200
                },
            )
        }
    }
}
