package app.lesson

import app.continuation.BookRepository
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.CancellationException

/**
 * Runs one book operation and clears busy afterwards, unless a newer operation has replaced it.
 */
internal class BookStateUpdater(
    private val bookKey: Long,
    private val viewModel: BookViewModel,
    private val bookState: BookState,
    private val operation: Operation,
) {
    suspend fun invokeSuspend() {
        try {
            BookRepository.withBook(bookState, BookStateFlowCall(bookKey, viewModel, bookState, operation))
        } catch (e: Exception) {
            // Cancellation must propagate to the caller; every other exception of the operation
            // that is still current is reported, and none is rethrown.
            if (e is CancellationException) {
                throw e
            }
            if (BookViewModel.isSameOperation(bookKey, viewModel, operation)) viewModel.handleError(e)
        } finally {
            // Only the operation that is still current clears the busy flag, also when cancelled.
            if (BookViewModel.isSameOperation(bookKey, viewModel, operation)) {
                viewModel.updateState(
                    viewModel.stateHolder.value.copy(busy = false),
                )
            }
        }
    }
}
