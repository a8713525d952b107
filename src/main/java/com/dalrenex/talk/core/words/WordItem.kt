/*
 * Holds one word's practice state: step list, tried kinds, a missed flag and attempt count, all
 * mutable.
 */
package com.dalrenex.talk.core.words

data class WordItem(
    val word: MemoryWord,
    val steps: MutableList<WordKind>,
    val isNew: Boolean = false,
    val drill: Boolean = false,
    val quick: Boolean = false,
    val card: WordReviewCard? = null,
    val tried: MutableSet<WordKind> = mutableSetOf(),
    var missed: Boolean = false,
    var attempts: Int = 0,
)
