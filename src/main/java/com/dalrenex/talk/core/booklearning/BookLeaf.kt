/*
 * Holds an immutable value of a Long run, a String source and a Boolean back flag, compared by
 * value.
 */
package com.dalrenex.talk.core.booklearning

data class BookLeaf(
    val run: Long,
    val source: String,
    val back: Boolean
)
