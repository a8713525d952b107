/*
 * Plays a list of word payloads through the audio player and keeps the view state in step with it.
 * Every callback, error report and cleanup first checks that the operation, epoch and book are
 * still current. A run that has been superseded therefore cannot mark its book as playing or clear
 * another run's active marker.
 */
package app.lesson

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.CancellationException

internal suspend fun LearningViewModel.updateOperation(books: List<WordApiPayload>, bookId: Long, state: BookState, operation: Operation, epoch: Long) {
    try {
        val rate = stateHolder.value.rate
        audioPlayer.speakAll(
            infos = books,
            rate = rate,
            onChanged = { if (currentOperationMatches(operation, epoch, bookId)) markBookPlaying(bookId, state) },
            onEnded = { if (currentOperationMatches(operation, epoch, bookId)) updateState(stateHolder.value.copy(activeBookId = null)) },
            onInterrupted = { failedId, chunk -> if (currentOperationMatches(operation, epoch, bookId)) continueAfterInterruption(failedId, chunk) }
        )
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the generic handler below does not report it as a book
        // failure.
        throw error
    } catch (error: Exception) {
        if (currentOperationMatches(operation, epoch, bookId)) failBook(error)
    } finally {
        // Only the still-current operation may release the book and clear the active marker.
        if (currentOperationMatches(operation, epoch, bookId)) {
            playbackTracker.finish(bookId)
            updateState(stateHolder.value.copy(activeBookId = null))
        }
    }
}
