package app.tutor

/** A tutor-class review session (its progress reads by section). */
typealias TutorSession = app.tutor.review.TutorReviewFlow
