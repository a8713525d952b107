/*
 * Carries page, sentence and reference details as one BookTask value.
 */
package app.book.ui

data class Original(
    val page: Int,
    val currentSentenceOnly: Boolean,
    val control: String,
    val sentenceIndex: Int?,
    val reference: String?
) : BookTask
