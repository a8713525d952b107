package app.lesson

import app.audio.Clip
import app.ui.home.BookViewModel
import com.dalrenex.talk.core.Operation

// mode 0 checks the operation with isCurrentOperation, every other mode with matchesOperation
private class OperationHandler2(private val bookId: Long, private val viewModel: BookViewModel, private val operation: Operation, private val mode: Int = 0) : (Clip) -> Unit {
    /**
     * The clip goes to handleTeacherFinished only when the chosen check passes; otherwise the call
     * does nothing.
     */
    override operator fun invoke(item: Clip): Unit = if (if (mode == 0) viewModel.isCurrentOperation(bookId, operation) else viewModel.matchesOperation(bookId, operation)) viewModel.handleTeacherFinished(item) else Unit
}
