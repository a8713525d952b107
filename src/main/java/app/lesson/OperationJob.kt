package app.lesson

import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OperationJob(
    val viewModel: LearningViewModel,
    val operation: Operation,
    val ref: kotlin.jvm.internal.w_2
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Suspends the caller until OperationBlock finishes on the main dispatcher.
        withContext(Dispatchers.Main, OperationBlock(viewModel, operation, ref))
    }
}
