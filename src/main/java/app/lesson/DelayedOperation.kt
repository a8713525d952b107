/*
 * Runs a callback after an optional job finishes and an optional delay, and skips it if that job
 * was cancelled, the operation no longer applies or the session has ended.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.Operation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

private class DelayedOperation(
      private val scope: Job?,
      private val delayMs: Long,
      private val session: BookViewModel,
      private val operation: Operation,
      private val callback: () -> Unit,
  ) {
    suspend fun run() {
            scope?.join()
            if (delayMs > 0) delay(delayMs)
            if (scope?.isCancelled != true && session.canApply(operation) && session.isActive) callback()
    }
}
