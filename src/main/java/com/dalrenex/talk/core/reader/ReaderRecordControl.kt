/*
 * Immutable value holding a record control's phase string, disabled flag and label text.
 */
package com.dalrenex.talk.core.reader

data class ReaderRecordControl(
    val phase: String,
    val disabled: Boolean,
    val label: String,
)
