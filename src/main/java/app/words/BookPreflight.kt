/*
 * Loads the word book and the stored word memory in parallel. If the account key has not changed,
 * it resets the session, opens memories and applies any fetched memory, then returns the book with
 * the account key read at the start.
 */
package app.words

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

class BookPreflight(
    private val model: WordSessionModel,
    private val bookId: Int,
) {
    suspend fun run(scope: CoroutineScope): PreparedBook {
        val sourceKey = model.host.accountKey()
        val cacheKey = model.host.memoryKey()
        val booksJob = scope.async { LoadWordBook(model, bookId).load() }
        val versionJob = scope.async { FetchWordMemory(cacheKey, model).fetch() }
        val book = booksJob.await()
        val version = versionJob.await()
        scope.ensureActive()
        // After an account switch during the awaits, both results are discarded by cancelling
        // rather than applied to the other account.
        if (sourceKey != model.host.accountKey()) throw CancellationException("Account changed during book preflight")
        model.resetSession()
        model.preflightJob = model.host.openMemories(cacheKey)
        version?.let { model.applyMemories(it) }
        return PreparedBook(book, sourceKey)
    }
}
