/*
 * Suspending extension that passes the clip and operation to fetchWithOperation in clip-first
 * order.
 */
package app.lesson

import app.audio.Clip
import com.dalrenex.talk.core.Operation
import app.lesson.LearningViewModel as BookViewModel

suspend fun BookViewModel.processOperationCoroutine(operation: Operation, clip: Clip): Any? = fetchWithOperation(clip, operation)
