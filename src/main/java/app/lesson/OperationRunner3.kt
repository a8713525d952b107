/*
 * Fetches a lesson for an operation in the given scope. The work is handed straight to
 * fetchWithOperation on LearningViewModel, imported here under the name BookViewModel.
 */
package app.lesson

import app.operation.OperationScope
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.Operation
import app.lesson.LearningViewModel as BookViewModel

internal suspend fun BookViewModel.operationRunner3(scope: OperationScope, operation: Operation): Result<Lesson> {
    return fetchWithOperation(scope, operation)
}
