/*
 * Bundles optional English and Chinese entries with a Double from value.
 */
package com.dalrenex.talk.core.words

data class WordClips(
    val english: String?,
    val chinese: String?,
    val from: Double,
)
