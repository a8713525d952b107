package app.session

/** A message of a practice session's conversation. */
typealias SessionMessage = app.review.ReviewHistory

/** Where a practice session is (question or section of a total). */
typealias SessionProgress = app.review.ReviewProgress

/** A task answered by typing (or speaking) a text: its prompt and the answer it expects. */
class InputTask(val prompt: String, val answer: String)

/** The lesson a practice session belongs to, by its title. */
data class SessionLesson(val title: String)
