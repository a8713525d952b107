/*
 * Renders the review thread by passing the session, items, row content, header flag, back handler
 * and a tagged modifier to LearningScreen.renderHeader.
 */
package app.review

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.lesson.LearningScreen

class ReviewThreadContent(
    private val state: PracticeSession,
    private val items: PersistentList,
    private val rowContent: Function4<*, *, *, *, *>,
    private val showHeader: Boolean,
    private val onBack: Function2<*, *, *>,
    private val kind: Int,
) : (Modifier, Composer, Int) -> Unit {

    override fun invoke(modifier: Modifier, composer: Composer, latestBlock: Int) {
        // Tagging the caller's modifier lets tests locate the thread as "review-thread".
        val taggedModifier = modifier.testTag("review-thread")
        LearningScreen.renderHeader(state, items, rowContent, showHeader, onBack, taggedModifier, composer)
    }
}
