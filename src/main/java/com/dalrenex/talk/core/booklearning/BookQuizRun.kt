/*
 * Mutable counters and timestamps, updated in place by callers; every field starts at zero.
 */
package com.dalrenex.talk.core.booklearning

data class BookQuizRun(
    var combo: Int = 0,
    var comboFx: Int = 0,
    var mendedAt: Long = 0,
    var praisedAt: Long = 0,
)
