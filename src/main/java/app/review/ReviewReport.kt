/*
 * Carries a finished review session's results: counts, stars, minutes and completion. Optional
 * retry, error, read, word, spoken and level fields default to false, zero or empty.
 */
package app.review

/**
 * The secondary constructor keeps only each tutor word's en value, so words stays a list of
 * strings while read and error keep their defaults.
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
    /** The learner's level the session ran at. */
    val level: String = "",
) {
    /** A tutor-class review's report: [words] are the class's words. */
    constructor(
        kind: String, title: String, subtitle: String, stars: Int, minutes: Int, total: Int, right: Int, done: Boolean,
        spoken: Int, words: List<com.dalrenex.talk.core.tutorreview.TutorWord>, level: String,
    ) : this(kind, title, subtitle, stars, minutes, total, right, done, words = words.map { it.en }, spoken = spoken, level = level)
}
