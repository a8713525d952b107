/*
 * Holds one span of word text with its key and offsets.
 */
package app.ixnevia

data class WordTextSpan(
    val text: String,
    val key: String?,
    val keyword: Boolean,
    val start: Int,
    val end: Int
)
