/*
 * Immutable value holding n, a full flag and a Long duration.
 */
package com.dalrenex.talk.core.booklearning

data class BookComboBurst(val n: Int, val full: Boolean, val duration: Long)
