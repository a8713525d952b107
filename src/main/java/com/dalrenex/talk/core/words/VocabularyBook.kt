/*
 * Summarises a word list's progress by box: box 1 or more counts as lit, box 5 or more as
 * mastered; recent skips words whose at is 0.
 */
package com.dalrenex.talk.core.words

data class VocabularyBook(
    val words: List<ListedWord>,
    val levels: List<WordLevel>,
    val other: Int,
) {
    val total: Int get() = words.size
    val lit: Int get() = words.count { it.box >= 1 }
    val mastered: Int get() = words.count { it.box >= 5 }

    /** Most-recently-reviewed words first, up to nine. */
    val recent: List<ListedWord> get() =
        words.filter { it.at > 0L }.sortedByDescending { it.at }.take(9)
}
