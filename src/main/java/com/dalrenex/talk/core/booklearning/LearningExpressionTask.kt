/*
 * Records one expression task by key and type, with defaults for fresh progress.
 */
package com.dalrenex.talk.core.booklearning

data class LearningExpressionTask(
    val key: String,
    val type: String,
    val state: String = "",
    val wrong: Int = 0,
    val solved: Boolean = false,
    val stamp: Boolean? = null,
    val test: Boolean = false,
)
