package app.h5ui

import app.words.ui.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState as A_2
import androidx.compose.foundation.lazy.LazyListItemInfo

suspend fun A_2.ScrollToLastItem() {
    val scrollState = this
    val lastIndex = scrollState.layoutInfo.totalItemsCount - 1
    // An empty list gives -1 here and returns without scrolling.
    if (lastIndex < 0) {
        return
    }
    scrollState.animateScrollToItem(lastIndex, 0)
    // When canScrollForward holds after the jump, scrolls on by the size of the last visible item, or 0.
    if (scrollState.canScrollForward) {
        val lastListItem = scrollState.layoutInfo.visibleItemsInfo.lastOrNull() as LazyListItemInfo?
        val offset = lastListItem?.size?.toFloat() ?: 0f
        scrollState.animateScrollBy(offset)
    }
}
