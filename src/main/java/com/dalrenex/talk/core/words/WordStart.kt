package com.dalrenex.talk.core.words

/** 进入单词练习的参数。 */
data class WordStart(
    val mode: WordMode,
    val book: WordBook? = null,
    val books: List<WordBook> = emptyList(),
    val cards: List<WordReviewCard> = emptyList(),
    val skipCards: Boolean = false,
    val showIntro: Boolean = false,
    /** 是否从节点进入。 */
    val fromNode: Boolean = false,
    val reviewKey: String? = null,
    /** A BOOK session takes the book's words in random order. */
    val shuffle: Boolean = false,
)
