package app.shelf

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalrenex.talk.core.Group
import kotlinx.coroutines.flow.first

/**
 * Scrolls to the item of the group with [groupId], waits until it is laid out,
 * then animates the scroll so that the item is centered in the viewport.
 */
internal class ScrollToGroupLambda(
    private val groups: List<Group>,
    private val scrollState: LazyListState,
    private val groupId: Int?,
) {
    suspend operator fun invoke() {
        // If no group matches, this returns without scrolling.
        val foundIndex = groups.indexOfFirst { it.id == groupId }
        if (foundIndex < 0) {
            return
        }
        // The jump brings the item into view, and the wait below lasts until it appears in
        // visibleItemsInfo, so its offset and size are real.
        scrollState.scrollToItem(foundIndex)
        val bounds = snapshotFlow { queryItemInfo(scrollState, foundIndex) }
            .first { it != null }!!
        val targetScrollOffset = with(scrollState.layoutInfo) {
            // Viewport 0..800 centres at 400. An item at offset 0 with size 100 centres at 50, so
            // this scrolls by -350.
            val viewportCenter = (viewportStartOffset + viewportEndOffset) / 2f
            (bounds.size / 2f + bounds.offset) - viewportCenter
        }
        scrollState.animateScrollBy(targetScrollOffset)
    }

    private fun queryItemInfo(
        scrollState: LazyListState,
        foundIndex: Int
    ): LazyListItemInfo? = scrollState.layoutInfo
            .visibleItemsInfo
            .firstOrNull { it.index == foundIndex }
}
