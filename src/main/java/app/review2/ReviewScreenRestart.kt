/*
 * Keeps the arguments and change flags of one ReviewScreen call, so the Compose runtime can run
 * that screen again by itself. It does so when state the screen read has changed. Each run passes
 * the stored arguments to the screen along with the composer it is given.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.review2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import com.google.gson.JsonObject

/** Recomposes ReviewScreen with the arguments of its last run. */
class ReviewScreenRestart(
    private val review: ReviewContext,
    private val result: JsonObject?,
    private val onClose: () -> Unit,
    private val onReader: (ShelfBook?) -> Unit,
    private val onQuick: () -> Unit,
    private val onBookAction: (ShelfBook?) -> Unit,
    private val ktTags: Set<*>?,
    private val cover: ((String, Modifier, Composer, Int) -> Unit)?,
    private val flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The stored flags are sent with bit 0 set, so the rerun counts as forced. The changed
        // value passed in is not used.
        ReviewContent.ReviewScreen(review, result, onClose, onReader, onQuick, onBookAction, ktTags, cover, composer, updateChangedFlags(flags or 1))
    }
}
