/*
 * Records a word as learned through the view model and turns any ordinary failure into a warning
 * log.
 */
package app.lesson

import android.util.Log
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException

internal suspend fun runBookWordLearning(
    viewModel: BookViewModel,
    bookState: BookState,
    wordEntry: Word,
    payloadOwner: AccountOwner,
) {
    // Cancellation is rethrown so the coroutine still stops, and other errors are logged only
    // while payloadOwner is still the current account.
    try { viewModel.ensureMemoryWord(bookState, wordEntry, false) } catch (error: CancellationException) { throw error } catch (error: Exception) {
        if (viewModel.accountSession.current(payloadOwner)) Log.w("BookPractice", "Word learning not recorded")
    }
}
