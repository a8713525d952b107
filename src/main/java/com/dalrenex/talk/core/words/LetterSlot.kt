/*
 * Holds one slot's index, text and state flags for display.
 */
package com.dalrenex.talk.core.words

data class LetterSlot(
    val index: Int,
    val text: String,
    val given: Boolean,
    val filled: Boolean,
    val next: Boolean,
    val space: Boolean,
)
