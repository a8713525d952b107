/*
 * Pairs one Option with an optional picture and display flags; copy() changes flags without
 * touching the rest.
 */
package com.dalrenex.talk.core.booklearning

import com.dalrenex.talk.core.Option

data class BookQuizOption(
    val option: Option,
    val picture: String?,
    val wrong: Boolean,
    val right: Boolean,
    val disabled: Boolean,
    val showText: Boolean,
)
