/*
 * Schedules word items for a session. Items wait in a remaining list, and up to capacity of them
 * are moved into an active set, each with its own queue of step kinds. A round is next() to pick
 * the current item, answer() to score first attempts, then advance() to consume its front step;
 * all three share the last pointer. done and total count steps, first and firstRight feed stars,
 * and streak and best track quick items only.
 */
package com.dalrenex.talk.core.words

class WordQueue(
    items: List<WordItem>,
    val capacity: Int = 3,
) {
    /**
     * The items themselves are shared, so their step lists and flags are changed in place.
     */
    private val remaining = items.toMutableList()
    private val activeItems = mutableListOf<WordItem>()
    private val learnedItems = mutableListOf<MemoryWord>()
    /**
     * A failed step that is re-queued does not grow total, so complete needs every step passed
     * once.
     */
    var total: Int = items.sumOf { it.steps.size}
        private set
    var done: Int = 0
        private set
    var first: Int = 0
        private set
    var firstRight: Int = 0
        private set
    var streak: Int = 0
        private set
    var best: Int = 0
        private set
    var last: WordItem? = null
        private set
    var lastKind: WordKind? = null
        private set

    val items: List<WordItem>
        get() = remaining

    val active: List<WordItem>
        get() = activeItems

    val learned: List<MemoryWord>
        get() = learnedItems

    val complete: Boolean
        get() = done == total && remaining.isEmpty() && activeItems.isEmpty()

    /**
     * With 10 first attempts, 7 right gives ratio 0.7 and 2 stars, 9 right gives 3, and no
     * attempts gives 1.
     */
    val stars: Int
        get() = if (first == 0) {
            1
        } else {
            1 + (if (firstRight.toDouble() / first >= 0.6) 1 else 0) + (if (firstRight.toDouble() / first >= 0.9) 1 else 0)
        }

    /**
     * Returns the word and whether it was never missed only when a new item runs out of steps;
     * otherwise null.
     */
    fun advance(keep: Boolean): Pair<MemoryWord, Boolean>? {
        val item = last ?: return null
        val finished = item.steps.removeAt(0)
        // A failed step goes to the back of the item's queue, unless the item is quick, where it
        // counts as done anyway.
        if (keep || item.quick) {
            done += 1
        } else {
            item.steps.add(finished)
        }
        if (item.steps.isEmpty()) {
            activeItems.remove(item)
            if (item.isNew) {
                learnedItems.add(item.word)
                return item.word to !item.missed
            }
        }
        return null
    }

    fun answer(kind: WordKind, picked: Boolean) {
        val item = last ?: return
        // Only the first answer per kind per item is scored, since a repeat makes tried.add return
        // false.
        if (!item.tried.add(kind)) return
        first += 1
        if (picked) {
            firstRight += 1
        } else {
            item.missed = true
        }
        if (item.quick) {
            streak = if (picked) {
                streak + 1
            } else {
                0
            }
            best = maxOf(best, streak)
        }
    }

    fun next(): WordItem? {
        while (activeItems.size < capacity && remaining.isNotEmpty()) {
            activeItems.add(remaining.removeAt(0))
        }
        // Stay on an item that is being learned; otherwise prefer another item's practice step.
        val keep = last?.takeIf { it in activeItems && lastKind == WordKind.LEARN }
        // The current item is kept only while it is on a LEARN step. Otherwise a practice step of
        // a different item is preferred, then any LEARN step, then any active item, including the
        // last one.
        val pick = keep
            ?: activeItems.firstOrNull { it !== last && it.steps.first() != WordKind.LEARN }
            ?: activeItems.firstOrNull { it.steps.first() == WordKind.LEARN }
            ?: activeItems.firstOrNull()
        last = pick
        lastKind = pick?.steps?.firstOrNull()
        return last
    }

    fun skipCards() {
        // Only waiting items lose their LEARN steps, and items left with none are dropped. For
        // example, done 4, 5 active steps and 6 waiting steps give total 15.
        remaining.forEach { it.steps.removeAll { kind -> kind == WordKind.LEARN } }
        remaining.removeAll { it.steps.isEmpty() }
        total = done + activeItems.sumOf { it.steps.size } + remaining.sumOf { it.steps.size }
    }
}
