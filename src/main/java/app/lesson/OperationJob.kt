/*
 * Suspending task that switches to the main dispatcher, then passes the operation and the shared
 * book-state reference to recordingStateCoroutine3.
 */
package app.lesson

import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OperationJob(
    val viewModel: LearningViewModel,
    val operation: Operation,
    val ref: kotlin.jvm.internal.Ref.ObjectRef<com.dalrenex.talk.core.BookState>
) : suspend () -> Unit {

    override suspend fun invoke() {
        withContext(Dispatchers.Main) { viewModel.recordingStateCoroutine3(operation, ref) }
    }
}
