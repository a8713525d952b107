/*
 * Counters and flags one h5 finish yields; defaults mean nothing to record.
 */
package com.dalrenex.talk.core.progress

data class H5FinishEffect(
    val talks: Int = 0,
    val sentences: Int = 0,
    val studied: Boolean = false,
    val saved: Boolean = false,
    val bookStars: Boolean = false,
    val readerCount: Boolean = false,
)
