/*
 * An immutable toast made of a serial id, its text and an optional mascot.
 */
package com.dalrenex.talk.core.ui

data class OriginalToast(
    val id: Long,
    val text: String,
    val mascot: String? = null,
)
