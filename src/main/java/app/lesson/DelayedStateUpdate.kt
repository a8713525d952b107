/*
 * Waits 650 ms, then starts the operation for this book state with a new BookStateAction, but only
 * if the operation still applies and the view model is active.
 */
package app.lesson

import app.ui.home.BookViewModel
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.delay

private class DelayedStateUpdate(private val viewModel: BookViewModel, private val operation: Operation, private val bookState: BookState) {
    suspend operator fun invoke() {
        delay(650)
        if (viewModel.canApply(operation) && viewModel.isActive) viewModel.startOperation(bookState, BookStateAction(viewModel, bookState))
    }
}
