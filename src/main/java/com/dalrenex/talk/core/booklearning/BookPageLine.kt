/*
 * Holds one display line of a book page: its sentence, progress flags, optional score and tokens.
 */
package com.dalrenex.talk.core.booklearning

import com.dalrenex.talk.core.Sentence

data class BookPageLine(
    val index: Int,
    val sentence: Sentence,
    val current: Boolean,
    val later: Boolean,
    val passed: Boolean,
    val score: Int?,
    val tokens: List<BookPageToken>,
)
