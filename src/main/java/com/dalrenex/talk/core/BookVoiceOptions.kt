/*
 * Bundles optional voice playback settings; every field has a default, with replay on and
 * forceChinese off.
 */
package com.dalrenex.talk.core

data class BookVoiceOptions(
    val audio: String? = null,
    val forceChinese: Boolean = false,
    val preAudio: String? = null,
    val pre: String? = null,
    val sequence: List<BookSpeechPart>? = null,
    val replay: Boolean = true,
)
