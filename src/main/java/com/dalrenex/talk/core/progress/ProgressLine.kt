/*
 * Immutable value splitting one line into before, value and after text.
 */
package com.dalrenex.talk.core.progress

data class ProgressLine(
    val before: String,
    val value: String,
    val after: String,
)
