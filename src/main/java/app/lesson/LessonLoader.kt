package app.lesson

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.DemoSource
import kotlinx.coroutines.CancellationException

// Loads the book's lesson (demo source, cache or API) and, for the current account,
// stores its words in the UI state; the key is released when done.
class LessonLoader(
    val viewModel: LearningViewModel,
    val book: ShelfBook,
    val key: Pair<Any?, Any?>,
) {
    suspend fun run() {
        try {
            // Demo mode never touches the cache or the API. Otherwise a cache hit skips the API
            // call.
            val lesson: Lesson = if (viewModel.stateHolder.value.demo) {
                DemoSource.lesson(viewModel.appContext(), book.lessonId)
            } else {
                viewModel.lessonRepository.getCachedLesson(book.lessonId)
                    ?: viewModel.apiClient.lesson(book.lessonId, forceRefresh = false)
            }
            // The account is checked after loading, so a result that finishes after an account
            // change is dropped.
            if (viewModel.accountSession.current(key.first as AccountOwner)) {
                val value = viewModel.stateHolder.value
                val map = viewModel.stateHolder.value.homeWords
                val words: List<Word> = lesson.words
                // Adding to the map replaces any existing words for the same lessonId.
                viewModel.updateState(value.copy(homeWords = map + (book.lessonId to words)))
            }
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so it propagates. The generic catch below would otherwise
            // swallow it.
            throw ce
        } catch (e: Exception) {
            // A failed load leaves the state unchanged.
        } finally {
            // Runs on success, failure and cancellation, so the key never stays in explainedKeys
            // after this run.
            viewModel.explainedKeys.remove(key)
        }
    }
}
