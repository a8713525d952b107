package com.dalrenex.talk.core.words

/** A letter tile; `used` is mutable. */
data class LetterTile(val id: Int, val letter: String, var used: Boolean = false)
