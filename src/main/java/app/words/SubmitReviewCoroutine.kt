/*
 * Records a pending answer, then advances the session. A failing markLearned returns before the
 * advance. The advance runs only while requestId is current.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord

private class SubmitReviewCoroutine(private val viewModel: WordSessionModel, private val pending: Pair<MemoryWord, Boolean>?, private val requestId: Long) {
    suspend fun run() {
        try {
            // When pending is null, marking is skipped and the coroutine moves straight to the
            // advance.
            pending?.let { (word, knew) -> viewModel.markLearned(word, knew, false) }
        } catch (error: Exception) {
            WordSessionModel.showLoadError(viewModel, error, requestId)
            return
        }
        try {
            if (viewModel.isCurrentSession(requestId)) viewModel.nextQuestion()
        } catch (error: Exception) {
            WordSessionModel.showLoadError(viewModel, error, requestId)
        }
    }
}

/** Marks a finished new word learned, then moves to the next step of session [requestId]. */
internal suspend fun submitReview(viewModel: WordSessionModel, pending: Pair<MemoryWord, Boolean>?, requestId: Long) =
    SubmitReviewCoroutine(viewModel, pending, requestId).run()
