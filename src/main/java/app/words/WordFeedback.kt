/*
 * Holds one answer check: a pass flag, optional said text, a title and an optional selected index.
 */
package app.words

data class WordFeedback(
    val pass: Boolean,
    val said: String?,
    val title: String,
    val selectedIndex: Int?
)
