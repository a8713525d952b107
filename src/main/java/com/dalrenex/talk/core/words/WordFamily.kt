/*
 * Groups words and derives a one-letter colour code, then a Chinese label from that code.
 */
package com.dalrenex.talk.core.words

data class WordFamily(
    val tier: Int,
    val name: String,
    val zh: String,
    val kind: String,
    val words: List<String>,
    val sharedIndices: List<Int>,
) {
    val color: String
        get() = when {
            kind == "word" -> "b"
            kind == "root" -> "r"
            // Checked only after kind, so a "-ness" name gets "s", and anything else gets "p".
            name.startsWith('-') -> "s"
            else -> "p"
        }

    val label: String
        get() = mapOf(
            "b" to "复合词",
            "r" to "词根",
            "s" to "后缀",
            "p" to "前缀",
        )[color].orEmpty()
}
