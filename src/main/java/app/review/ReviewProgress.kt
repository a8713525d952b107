package app.review

/** Where a practice session is: question [current] of [total], of the kind [title]. */
data class ReviewProgress(val current: Int, val total: Int, val title: String)
