/*
 * Loads the book's lesson from the repository with a false flag. The lesson is passed to
 * submitLesson with 1 only if the owner is still the current account, and it is returned in either
 * case.
 */
package app.lesson

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CoroutineScope

class LessonLoader2(val viewModel: LearningViewModel, val book: ShelfBook, val owner: AccountOwner) : suspend (CoroutineScope) -> Lesson {
    override suspend fun invoke(scope: CoroutineScope): Lesson {
        val lesson = viewModel.lessonRepository.load(book.lessonId, false)
        if (viewModel.accounts.current(owner)) viewModel.submitLesson(lesson, 1)
        return lesson
    }
}
