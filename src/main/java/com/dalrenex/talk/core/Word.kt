/*
 * Immutable word record: en and zh are required, and the type, audio, quiz and relation fields all
 * have defaults.
 */
package com.dalrenex.talk.core

data class Word(
    val en: String,
    val zh: String,
    val type: String = "",
    val audio: String? = null,
    val meaningAudio: String? = null,
    val quiz: List<Question> = emptyList(),
    val prototype: String? = null,
    val relation: String? = null,
    val relationAudio: String? = null,
)
