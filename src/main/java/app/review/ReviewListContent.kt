package app.review

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import app.lesson.ContentRenderer
import app.obteno.ui.IndexedItemMapper
import kotlinx.collections.immutable.PersistentList

class ReviewListContent(
    private val onRefresh: Function2<*, *, *>,
    private val rowContent: Function4<*, *, *, *, *>,
    private val items: PersistentList<ReviewHistory>,
    private val state: PracticeSession,
    private val showHeader: Boolean,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope): Unit = listScope.run {
        // On error an extra item renders above the rows, which are still emitted.
        if (state.status == "error") {
            item {
                ContentRenderer(state)
            }
        }
        // With a null key, rows are identified by their position.
        items(
            count = items.size,
            key = null,
            contentType = IndexedItemMapper(items, 1),
        ) {
            @Suppress("UNCHECKED_CAST")
            grammarItemContent(onRefresh as (Int, Int) -> Unit, rowContent as @Composable (Int, ReviewHistory) -> Boolean, items, state, showHeader)(this, it)
        }
    }
}
