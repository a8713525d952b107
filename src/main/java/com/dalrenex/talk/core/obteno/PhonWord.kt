package com.dalrenex.talk.core.obteno

/** A target word of a unit; audio, image and page image are optional. */
data class PhonWord(
    val id: String,
    val text: String,
    val letter: String = "",
    val spans: List<TargetSpan> = emptyList(),
    val audio: String? = null,
    val image: String? = null,
    val sentence: Boolean = false,
    val zh: String = "",
    val zhAudio: String? = null,
    val pictures: List<String> = emptyList(),
    val pageImage: String? = null,
)
