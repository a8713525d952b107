/*
 * Loads the book's lesson through analytics3, clears toasts only when no review context is given,
 * then opens the lesson with that context.
 */
package app.lesson

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook

private suspend fun LessonLoadSuspend(
    viewModel: LearningViewModel,
    book: ShelfBook,
    context: ReviewContext?
) {
    val lesson: Lesson = viewModel.analytics3.loadLesson(book.lessonId, false)
    if (context == null) viewModel.clearToasts()
    viewModel.openLesson(lesson, context)
}
