/*
 * Pairs a phrase's text with a flag saying whether it is Chinese.
 */
package app.review

data class ReviewPhrase(
    val text: String,
    val chinese: Boolean,
)
