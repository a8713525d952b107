/*
 * Computes the layout of a trail map whose nodes sit three to a row. It locates the current node,
 * works out the vertical scroll offset to it, and builds the set of keys near it. On the "book"
 * tab, WORDS nodes are hidden from the grid and looked up through their book node instead. The
 * properties depend on each other and initialize top to bottom.
 */
package app.lesson

import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNodeView

class TrailLayout(
    val nodes: List<MapNodeView>,
    val tab: String
) {
    /**
     * Hidden WORDS nodes stay reachable through wordsByKey, keyed as "words:<lessonId>".
     * findWordsNode uses this map, so it must be initialized before currentIndex.
     */
    val visibleNodes = if (tab == "book") nodes.filterNot { it.node.kind == MapKind.WORDS } else nodes
    val wordsByKey =
        if (tab == "book") {
            nodes.filter { it.node.kind == MapKind.WORDS }
                .associateBy { it.node.key }
        } else {
            emptyMap()
        }
    /**
     * A book node also counts as current when its attached words node is the current one. The
     * result is -1 when nothing is current.
     */
    val currentIndex = visibleNodes.indexOfFirst {
        it.status == "current" || findWordsNode(it)?.status == "current"
    }

    /**
     * Three nodes per row, so index 7 falls in row 2.
     */
    val currentRow = if (currentIndex < 0) -1 else currentIndex / 3

    /**
     * The offset is 34 when the current step is the attached words node, 74 for a REVIEW node, and
     * 64 otherwise.
     */
    val currentOffset = if (currentIndex < 0) {
        0
    } else {
        val wordsStatus = findWordsNode(visibleNodes[currentIndex])?.status
        when {
            wordsStatus == "current" -> 34
            visibleNodes[currentIndex].node.kind == MapKind.REVIEW -> 74
            else -> 64
        }
    }

    val scrollOffset = if (currentIndex < 0) {
        0
    } else {
        // For example, an offset of 34 gives 42, 64 gives 32, and 74 gives 37.
        val hiddenCurrentIsland = if (currentOffset == 34) 42 else currentOffset / 2
        // currentRow must already be set here, because itemOffset and dividerOffset read it. For
        // the current row, itemOffset minus dividerOffset is always 92. So current index 4 with
        // offset 64 gives 92 − 32 = 60, and index 1 gives 92 + 50 − 32 = 110.
        itemOffset(currentIndex) -
                dividerOffset(currentRow) +
                (if (currentRow == 0) 50 else 0) -
                hiddenCurrentIsland
    }

    /**
     * This gives 1 for 0–2 nodes, 2 for 3–5, and 3 for 6.
     */
    val rowCount = (visibleNodes.size + 3) / 3
    /**
     * all returns true on an empty list, so an empty trail counts as done.
     */
    val visibleDone = visibleNodes.all { it.status == "done" }
    val allDone = nodes.all { it.status == "done" }
    /**
     * This uses the unfiltered nodes and only a node's own "current" status. With the current node
     * at index 2 on the book tab, keys from indexes 0–6 are kept, clamped to the list bounds.
     */
    val windowKeys: Set<String> =
        nodes.indexOfFirst { it.status == "current" }
            .takeIf { it >= 0 }
            ?.let { index ->
                val range = if (tab == "book") 4 else 2
                nodes.subList(
                    maxOf(0, index - range),
                    minOf(nodes.size, index + range + 1)
                ).mapTo(LinkedHashSet()) { it.node.key }
            }
            ?: emptySet()

    fun itemOffset(index: Int): Int {
        val row = index / 3
        return 32 + dividerOffset(row) + if (row == currentRow) 60 else 0
    }

    /**
     * Each row adds 136. Rows below the current row add a further 60, matching the extra 60 that
     * itemOffset gives the current row.
     */
    fun dividerOffset(row: Int): Int = row * 136 +
            if (currentRow >= 0 && row > currentRow) 60 else 0

    fun findWordsNode(stop: MapNodeView): MapNodeView? =
        if (stop.node.kind == MapKind.BOOK) {
            // Only BOOK nodes with a book can have an attached words node. Other kinds return
            // null.
            stop.node.book?.let { wordsByKey["words:${it.lessonId}"] }
        } else {
            null
        }
}
