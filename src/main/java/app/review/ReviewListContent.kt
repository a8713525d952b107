/*
 * Fills the review lazy list. When the session status is "error", a leading item renders the
 * session through ContentRenderer. One row follows for each entry in items, drawn by
 * GrammarItemContent.
 */
package app.review

import androidx.compose.foundation.lazy.LazyListScope
import app.lesson.ContentRenderer
import app.obteno.ui.IndexedItemMapper

class ReviewListContent(
    private val onRefresh: Function2<*, *, *>,
    private val rowContent: Function4<*, *, *, *, *>,
    private val items: PersistentList,
    private val state: PracticeSession,
    private val showHeader: Boolean,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope): Unit = listScope.run {
        if (state.status == "error") {
            item {
                ContentRenderer(state)
            }
        }
        // A null key makes the list key rows by position; IndexedItemMapper supplies content
        // types.
        items(
            count = items.size,
            key = null,
            contentType = IndexedItemMapper(items, 1),
            itemContent = GrammarItemContent(onRefresh, rowContent, items, state, showHeader),
        )
    }
}
