/*
 * Prefetch strategy for a lazy list that keeps a window of off-screen items scheduled beyond the
 * edge the list is scrolling toward. The window is rebuilt when the visible items change or the
 * scroll direction flips. jobs tracks live handles by item index. A scroll that passes the rest of
 * the edge item marks the next item's handle urgent. Nested prefetch requests nothing.
 */
package app.lesson

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListPrefetchScope
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@OptIn(ExperimentalFoundationApi::class)
class PrefetchHandler : LazyListPrefetchStrategy {
    val jobs = LinkedHashMap<Int, LazyLayoutPrefetchState.PrefetchHandle>()
    /**
     * Holds the last seen scroll direction. A negative delta counts as forward, toward higher
     * indices.
     */
    var forward = true

    override fun LazyListPrefetchScope.onVisibleItemsUpdated(layoutInfo: LazyListLayoutInfo) =
        updatePrefetchWindow(this, layoutInfo)

    override fun LazyListPrefetchScope.onScroll(delta: Float, layoutInfo: LazyListLayoutInfo) {
        val visible = layoutInfo.visibleItemsInfo
        if (delta == 0f || visible.isEmpty()) return
        val scrollingForward = delta < 0f
        if (scrollingForward != forward) {
            forward = scrollingForward
            updatePrefetchWindow(this, layoutInfo) // direction flipped: retarget the prefetch window
        }
        val edge = if (forward) visible.last() else visible.first()
        // This is the number of pixels of the edge item still outside the viewport. For example,
        // offset 900, size 200 and viewport end 1000 give 100, so a delta of -150 marks index + 1
        // urgent.
        val remaining = if (forward) edge.offset + edge.size - layoutInfo.viewportEndOffset else layoutInfo.viewportStartOffset - edge.offset
        if (remaining < abs(delta)) {
            jobs[edge.index + if (forward) 1 else -1]?.markAsUrgent()
        }
    }

    override fun NestedPrefetchScope.onNestedPrefetch(firstVisibleItemIndex: Int) = Unit

    fun updatePrefetchWindow(scope: LazyListPrefetchScope, layoutInfo: LazyListLayoutInfo) {
        val visible = layoutInfo.visibleItemsInfo
        // A lone "words-hub" item only prefetches its next neighbour.
        val compositionHeavy = visible.singleOrNull()?.key == "words-hub"
        // The window is twice the visible count, clamped to the range 2 to 12. For example, 3
        // visible items prefetch 6 and 8 visible items prefetch 12.
        val margin = if (compositionHeavy) 1 else (visible.size * 2).coerceIn(2, 12)
        val target: IntProgression = when {
            visible.isEmpty() -> IntRange.EMPTY
            forward -> {
                val start = visible.last().index + 1
                start until min(start + margin, layoutInfo.totalItemsCount)
            }
            else -> {
                val start = visible.first().index - 1
                // If the first visible index is 0, start is -1, and the range -1 downTo 0 is
                // empty.
                start downTo max(0, start - margin + 1)
            }
        }
        val stale = jobs.iterator()
        while (stale.hasNext()) {
            val (index, job) = stale.next()
            if (index !in target) { job.cancel(); stale.remove() }
        }
        // Only missing indices are scheduled, so handles kept from the previous window are not
        // restarted.
        for (index in target) if (jobs[index] == null) jobs[index] = scope.schedulePrefetch(index)
    }
}
