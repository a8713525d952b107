package app.review

/**
 * Fields after done default to false, empty or zero when omitted.
 */
data class ReviewReport(
    val kind: String,
    val title: String,
    val subtitle: String,
    val stars: Int,
    val minutes: Int,
    val total: Int,
    val right: Int,
    val done: Boolean,
    val again: Boolean = false,
    val error: String = "",
    val read: Int = 0,
    val words: List<String> = emptyList(),
    val spoken: Int = 0,
)
