package app.lesson

import app.audio.Clip
import com.dalrenex.talk.core.Operation

/**
 * fetchWithOperation takes the clip first and the operation second.
 */
suspend fun BookViewModel.processOperationCoroutine(operation: Operation, clip: Clip): Any? = fetchWithOperation(clip, operation)
