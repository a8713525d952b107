/*
 * One piece of speech to play: text or a URL, with its language, speaker, rates and a delay before
 * it.
 */
package com.dalrenex.talk.core

data class BookSpeechPart(
    val kind: String,
    val text: String = "",
    val url: String? = null,
    val language: String = "zh",
    val who: String = "teacher",
    val browserRate: Float = 0.92f,
    val playbackRate: Float = 1f,
    val adjustable: Boolean = false,
    val delayBeforeMs: Long = 0L,
)
