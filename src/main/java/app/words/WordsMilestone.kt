package app.words

/**
 * Value record of title, optional number, star flag, ups list and next text.
 */
data class WordsMilestone(
    val title: String,
    val number: String?,
    val star: Boolean,
    val ups: List<*>,
    val next: String,
)
