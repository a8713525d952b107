/*
 * Loads book content, details and progress concurrently in the given scope and returns them as a
 * Triple in that fixed order. Each load is its own coroutine object built from the shared view
 * model.
 */
package app.lesson

import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoadBookCoroutine(
    private val viewModel: BookViewModel,
    private val book: ShelfBook,
    private val account: AccountOwner,
) : suspend (CoroutineScope) -> Triple<Any?, Any?, Any?> {
    override suspend fun invoke(scope: CoroutineScope): Triple<Any?, Any?, Any?> {
        // Start all three loads at once, then wait for each in order
        val content = scope.async(block = BookContentFetchCoroutine(viewModel, book, account))
        val details = scope.async(block = BookDetailsFetchCoroutine(viewModel))
        val progress = scope.async(block = ProgressFetchCoroutine(viewModel))
        // An exception from any load is rethrown at its await, and the Triple is then never built.
        val first = content.await()
        val second = details.await()
        val third = progress.await()
        return Triple(first, second, third)
    }
}
