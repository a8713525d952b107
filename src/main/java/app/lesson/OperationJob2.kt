/*
 * Wraps SendOperationJob so a caller on any dispatcher can await it, resuming in its own context
 * once the job returns.
 */
package app.lesson

import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the operation on the main dispatcher.
internal class OperationJob2(
  private val viewModel: LearningViewModel,
  private val operation: Operation,
) {
  suspend operator fun invoke() {
    withContext(Dispatchers.Main) {
      SendOperationJob(viewModel, operation)()
    }
  }
}
