/*
 * Takes g().m minus one as the last index and returns at once when that is negative. Otherwise it
 * passes that index and 100 to a call on e. When a() returns true, it animates a further scroll by
 * the last entry's n, or by 0 when there is none.
 */
package app.h5ui

import app.words.ui.animateScrollBy
import u.A_2
import u.q_2
import w.k_2

suspend fun A_2.ScrollToLastItem() {
    val scrollState = this
    val lastIndex = scrollState.g().m - 1
    if (lastIndex < 0) {
        return
    }
    val maxScrollValue = (scrollState.f.value as q_2).h
    val scrollScope = scrollState.e
    scrollScope.h(k_2(lastIndex, maxScrollValue, scrollScope, 0, 100, null))
    if (scrollState.a()) {
        val lastListItem = scrollState.g().j.lastOrNull() as u.r?
        val offset = lastListItem?.n ?: 0f
        scrollState.animateScrollBy(offset)
    }
}
