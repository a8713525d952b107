/*
 * Holds a praise line in English and Chinese, with an optional clip.
 */
package com.dalrenex.talk.core

data class BookPraise(
    val en: String = "",
    val zh: String = "",
    val clip: String? = null,
)
