package app.lesson

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.delay

suspend fun BookViewModel.DelayedProceedSuspend(
    operation: Operation,
    request: Z2.H,
) {
    // The checks run after the 650 ms pause, so an operation replaced meanwhile is dropped.
    delay(650L)
    // Only continue when the operation is still the current one and the session is active.
    if (isCurrentOperation(operation) && sessionActive) {
        val state: BookState = uiState.value.bookState!!
        runWithState(state, ProceedAction(this, request, operation, 0))
    }
}
