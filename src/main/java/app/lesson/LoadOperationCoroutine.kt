/*
 * Loads an operation's data through fetchWithOperation, keyed by the given clip.
 */
package app.lesson

import app.audio.Clip
import app.ui.home.BookViewModel
import com.dalrenex.talk.core.Operation

suspend fun BookViewModel.LoadOperationCoroutine(lineProgress: Clip, operation: Operation) =
    fetchWithOperation(key = lineProgress, operation = operation)
