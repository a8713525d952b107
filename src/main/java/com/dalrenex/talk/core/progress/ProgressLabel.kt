/*
 * Immutable value holding an index, its text and a Double left value.
 */
package com.dalrenex.talk.core.progress

data class ProgressLabel(
    val index: Int,
    val text: String,
    val left: Double,
)
