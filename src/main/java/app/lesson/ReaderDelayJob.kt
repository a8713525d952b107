package app.lesson

import app.ui.home.BookViewModel
import java.util.concurrent.CancellationException

suspend fun runReaderDelay(viewModel: BookViewModel) {
    try {
        viewModel.repository.reloadMemories()
    } catch (error: CancellationException) {
        throw error
    } catch (ignored: Exception) {
        // Failures are ignored.
    }
}
