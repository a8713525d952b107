package app.review

import androidx.compose.runtime.Composer

/** An empty composable slot, shared by the review defaults. */
object DefaultsLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) composer.skipToGroupEnd()
    }
}
