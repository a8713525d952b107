/*
 * Bundles the book id and three nullable Int states into a BookTask and runs it through runInScope
 * within a pointer input scope.
 */
package app.book.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.words.ui.runInScope

internal class BookSyncJob(
    private val bookId: String,
    private val onStart: MutableState<Int?>,
    private val onResume: MutableState<Int?>,
    private val onFinish: MutableState<Int?>,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        runInScope(scope, BookTask(bookId, onStart, onResume, onFinish))
    }
}
