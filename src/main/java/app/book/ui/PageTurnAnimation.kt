package app.book.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.booklearning.BookPageTurn
import com.dalrenex.talk.core.booklearning.BookPageTurnView
import kotlinx.coroutines.CoroutineScope

// One page turn: move the turn to the new page, play the leaf flip from 0 to 1, then store the
// settled snapshot once the turn finishes.
internal class PageTurnAnimation(
    private val turn: BookPageTurn,
    private val bookId: String,
    private val leafId: String,
    private val pageIndex: Int,
    private val forward: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val turnState: MutableState<BookPageTurnView?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fourth argument is true only when the target page differs from the turn's current
        // page.
        turnState.value = turn.update(bookId, leafId, pageIndex, turn.page != pageIndex, forward)
        // Without a leaf there is nothing to flip: no animation runs and no snapshot is stored.
        val leaf = turnState.value!!.leaf ?: return
        // Starting from 0 makes every turn replay in full, even when the previous one ended at 1.
        animatable.snapTo(0f)
        animatable.animateTo(1.0f, tween(durationMillis = 620, easing = n.z_2.d))
        // The snapshot replaces the state only when finish returns true; a cancelled animation
        // never gets here.
        if (turn.finish(leaf.run)) {
            turnState.value = turn.snapshot()
        }
    }
}
