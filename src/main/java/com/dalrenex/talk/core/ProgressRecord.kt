/*
 * Holds one progress entry per key, with optional lesson id and r data.
 */
package com.dalrenex.talk.core

import v2.r

data class ProgressRecord(
    val key:      String,
    val lessonId: Int?,
    val done:     Boolean,
    val stars:    Int,
    val attempts: Int,
    val data:     r,
    val at:       Long
)
