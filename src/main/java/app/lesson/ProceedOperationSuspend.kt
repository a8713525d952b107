package app.lesson

import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import app.lesson.LearningViewModel as BookViewModel

suspend fun BookViewModel.ProceedOperationSuspend(
    request: Z2.H,
    operation: Operation,
) {
    // Waits for the request's job first, so the checks below see the state after it.
    jobTracker.awaitJob(request)
    // Only proceed when the operation is still the current one and the session is active.
    if (isCurrentOperation(operation) && sessionActive) {
        val state: BookState = uiState.value.bookState!!
        applyBookState(BookSession.proceed(state), true)
    }
}
