package practice

/** The section a practice session is on, as its progress bar shows it (current of total, title). */
typealias ReviewStage = app.review.ReviewProgress
