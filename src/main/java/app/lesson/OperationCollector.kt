/*
 * A suspend lambda that passes its flow collector and the stored operation to the view model's
 * fetchWithOperation and returns that call's result.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.flow.FlowCollector

internal class OperationCollector(
    private val viewModel: BookViewModel,
    val operation: Operation,
) : suspend (FlowCollector<Any?>) -> Any? {
    override suspend fun invoke(p1: FlowCollector<Any?>): Any? = viewModel.fetchWithOperation(p1, operation)
}
