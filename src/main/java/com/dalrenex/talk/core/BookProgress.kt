/*
 * Immutable reading progress for a book, replaced through copy by BookReading; bkMarks keys each
 * page's sentence results by its page number as a string.
 */
package com.dalrenex.talk.core

data class BookProgress(
    val page: Int = 1,
    val readIdx: Int = 0,
    val readPending: Boolean = true,
    val readTries: Int = 0,
    val readScore: Int? = null,
    val pageRetry: Boolean = false,
    val perSent: Boolean = false,
    val readParts: List<Int> = emptyList(),
    val pageFirst: Boolean = true,
    val readEval: Int = 0,
    val readFirst: Int = 0,
    val bkMarks: Map<String, List<SentenceResult?>> = emptyMap(),
)
