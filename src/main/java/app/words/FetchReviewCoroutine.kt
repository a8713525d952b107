/*
 * Fetches the due review cards and, when there are any, starts a DUE session with them. When there
 * are none it shows a toast instead. The network call runs first, and any result is dropped once
 * requestId is no longer the current session. Any exception goes to showLoadError with the same
 * request id.
 */
package app.words

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordStart

private class FetchReviewCoroutine(private val viewModel: WordSessionModel, private val requestId: Long) {
    suspend fun run() {
        try {
            val response = viewModel.requestApi("/api/ai-learning/word-memory/review", null)
            val data = response.objectOrNull()
            // This check comes after the await and before any write, so a response for a
            // superseded request leaves the model untouched.
            if (!viewModel.isCurrentSession(requestId)) return
            viewModel.summary = WordSessionModel.Companion.summary(data.obj("summary"))
            val cards = data.arrayObjects("cards").map { viewModel.parseReviewCard(it) }
            // The summary is already updated at this point, so an empty review still refreshes the
            // counts before the toast shows.
            if (cards.isEmpty()) {
                viewModel.host.toast.showToast()
                return
            }
            // The cards are passed in already parsed with skipCards set, and PlanWordsCoroutine
            // then calls skipCards on the new queue.
            viewModel.startSession(WordStart(WordMode.DUE, cards = cards, skipCards = true), true, false)
        } catch (error: Exception) {
            WordSessionModel.showLoadError(viewModel, error, requestId)
        }
    }
}

/** Fetches the due words and starts their review as session [requestId] (the word session's startReview runs it). */
internal suspend fun fetchReview(viewModel: WordSessionModel, requestId: Long) = FetchReviewCoroutine(viewModel, requestId).run()
