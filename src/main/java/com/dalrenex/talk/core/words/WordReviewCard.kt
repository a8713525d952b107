/*
 * One review card: a keyed word, its step kind and options.
 */
package com.dalrenex.talk.core.words

data class WordReviewCard(
    val key: String,
    val word: MemoryWord,
    val kind: WordKind,
    val options: List<MemoryWord>,
)
