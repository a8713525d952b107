/*
 * A teacher line: English and Chinese text, the main and sub text, its speech parts and a replay
 * flag.
 */
package com.dalrenex.talk.core

data class BookTeacherLine(
    val english: String,
    val chinese: String,
    val zhMain: Boolean,
    val main: String,
    val sub: String,
    val parts: List<BookSpeechPart>,
    val replay: Boolean = true,
    @Transient val sequence: Boolean = false,
)
