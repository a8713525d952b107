package app.review

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.composables.composeInline
import app.lesson.LearningMessageList
import kotlinx.collections.immutable.PersistentList

class ReviewThreadContent(
    private val state: PracticeSession,
    private val items: PersistentList<ReviewHistory>,
    private val rowContent: Function4<*, *, *, *, *>,
    private val showHeader: Boolean,
    private val onBack: Function2<*, *, *>,
    private val kind: Int,
) : (Modifier, Composer, Int) -> Unit {

    override fun invoke(modifier: Modifier, composer: Composer, latestBlock: Int) {
        // Appends the review-thread test tag to the caller's modifier before it reaches the
        // header.
        val taggedModifier = modifier.testTag("review-thread")
        @Suppress("UNCHECKED_CAST")
        composeInline(composer) { LearningMessageList(state, items, rowContent as @Composable (Any?) -> Unit, showHeader, onBack as @Composable () -> Unit, taggedModifier) }
    }
}
