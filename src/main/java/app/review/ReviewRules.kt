package app.review

import app.lesson.HomeMode
import app.lesson.LearningViewModel
import com.dalrenex.talk.core.ReviewContext

/** The rules of the stage review's book list. */
object ReviewRules {
    /** A book of [review] opens from its list while that review shows and [key] ("book:<lessonId>") is one of its books. */
    fun canOpen(viewModel: LearningViewModel, key: String, review: ReviewContext): Boolean {
        val state = viewModel.stateHolder.value
        return state.screen == HomeMode.REVIEW && state.review == review && review.books.any { "book:${it.lessonId}" == key }
    }
}
