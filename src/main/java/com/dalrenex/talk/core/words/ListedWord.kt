/*
 * Entry with English and Chinese text; box, at, due and fresh default unset.
 */
package com.dalrenex.talk.core.words

data class ListedWord(
    val key: String,
    val en: String,
    val zh: String,
    val level: String,
    val box: Int = 0,
    val at: Long = 0,
    val due: String? = null,
    val fresh: Boolean = false,
)
