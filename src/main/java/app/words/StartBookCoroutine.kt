/*
 * Loads a vocabulary book by id and, if the request is still current, starts a BOOK session with
 * it. The session carries the caller's shuffle, intro and skip-card flags. An empty book raises an
 * error, which is reported through showLoadError just like a failed lookup.
 */
package app.words

import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordStart

private class StartBookCoroutine(private val viewModel: WordSessionModel, private val bookId: Int, private val requestId: Long, private val shuffle: Boolean, private val showIntro: Boolean, private val skipCards: Boolean) {
    suspend fun run() {
        try {
            val book = viewModel.findBook(bookId)
            if (book.words.isEmpty()) error("这本书没有要背的单词")
            // This check comes after the lookup, so a stale request starts no session.
            if (!viewModel.isCurrentSession(requestId)) return
            viewModel.startSession(
                WordStart(WordMode.BOOK, book = book, shuffle = shuffle, showIntro = showIntro, skipCards = skipCards),
                true
            )
        } catch (error: Exception) {
            WordSessionModel.showLoadError(viewModel, error, requestId)
        }
    }
}

/** Loads book [bookId] and starts its session [requestId] (the word session's startBook runs it). */
internal suspend fun startBook(viewModel: WordSessionModel, bookId: Int, requestId: Long, shuffle: Boolean, showIntro: Boolean, skipCards: Boolean) =
    StartBookCoroutine(viewModel, bookId, requestId, shuffle, showIntro, skipCards).run()
