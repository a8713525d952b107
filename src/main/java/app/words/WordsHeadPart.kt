/*
 * Value pairing an optional text with its kind string.
 */
package app.words

data class WordsHeadPart(
    val text: String?,
    val kind: String,
)
