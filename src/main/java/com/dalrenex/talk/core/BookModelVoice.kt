/*
 * Holds one BookSpeechPart together with an optional meaningKey, which defaults to null.
 */
package com.dalrenex.talk.core

data class BookModelVoice(
    val voice: BookSpeechPart,
    val meaningKey: String? = null
)
