/*
 * Tracks which page image to show and an optional page-turn leaf for one owner identity, resetting
 * when that identity changes or the target is empty. A new target gets an animated leaf only while
 * turning, not settled and after an earlier target. finish ends only the leaf with a matching run
 * id, and cancel shows the target at once.
 */
package com.dalrenex.talk.core.booklearning

internal class BookPageTurn {
    private var owner = ""
    private var target = ""
    var page = 0
        private set
    private var image = ""
    private var leaf: BookLeaf? = null
    /**
     * Bumped on each cancel and each new leaf, so every leaf gets a fresh run id.
     */
    private var sequence = 0L

    fun update(identity: String, target: String?, page: Int, turning: Boolean, settled: Boolean): BookPageTurnView {
        if (identity != owner) {
            owner = identity
            this.target = ""
            this.page = 0
            cancel()
        }
        val next = target.orEmpty()
        if (next.isEmpty()) {
            this.target = ""
            this.page = 0
            cancel()
            return BookPageTurnView(image, leaf)
        }
        if (this.target != next) {
            val previous = this.target
            val backward = this.page > page
            val animate = turning && previous.isNotEmpty() && !settled
            this.target = next
            this.page = page
            leaf = if (animate) BookLeaf(++sequence, if (backward) next else previous, backward) else null
            // Backward turns keep the previous page underneath while the leaf carries the new one;
            // otherwise the new page shows at once.
            image = if (animate && backward) previous else next
        } else if (settled) {
            cancel()
        }
        return BookPageTurnView(image, leaf)
    }

    fun finish(runId: Long): Boolean = leaf?.run == runId && run { cancel(); true }

    fun cancel() {
        sequence++
        image = target
        leaf = null
    }

    fun snapshot() = BookPageTurnView(image, leaf)
}
