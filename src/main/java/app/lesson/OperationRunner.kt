/*
 * Fetches the given clip through the view model under one fixed operation and returns that fetch's
 * result.
 */
package app.lesson

import app.audio.Clip
import app.ui.home.BookViewModel
import com.dalrenex.talk.core.Operation

private class OperationRunner(private val viewModel: BookViewModel, private val operation: Operation) {
    suspend operator fun invoke(item: Clip) = viewModel.fetchWithOperation(item, operation)
}
