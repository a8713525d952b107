/*
 * Records whether a pick was correct and its wrongBefore count; review and order default to false.
 */
package com.dalrenex.talk.core.booklearning

data class BookQuizPick(
    val correct: Boolean,
    val wrongBefore: Int,
    val review: Boolean = false,
    val order: Boolean = false,
)
