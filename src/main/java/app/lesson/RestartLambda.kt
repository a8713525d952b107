/*
 * Redraws the stage review's row card from six captured arguments, cast back to their types. It
 * passes the stored flags with bit 1 set through updateChangedFlags and ignores the changed
 * argument of invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.lesson

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.review2.ReviewContent
import app.review2.StageReviewRow

/** Recomposes a lowered composable with the arguments of its last run; kind 5: the stage review's row card. */
class RestartLambda(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
    private val f: Any?,
    private val flags: Int,
    val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // A cast throws if a captured argument has another type, and kind is not read.
        ReviewContent.ReviewRowCard(
            a as StageReviewRow, b as String, c as Boolean, d as () -> Unit, e as (String) -> String,
            f as (String, Modifier, Composer, Int) -> Unit, composer, updateChangedFlags(flags or 1),
        )
    }
}
