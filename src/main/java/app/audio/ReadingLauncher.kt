/*
 * Wraps readingCoroutine in a coroutineScope so its async children belong to this call. The
 * function returns only after they finish, and a failure cancels the rest and propagates.
 */
package app.audio

import com.dalrenex.talk.core.ReadingResult
import kotlinx.coroutines.coroutineScope
import reading.ReadingController

internal suspend fun readingLauncher(
    sessionHolder: ReadingController,
    audioToken: PromptKey?,
    onListening: suspend () -> Unit,
    referenceText: String,
    playPrompt: suspend () -> Unit,
): ReadingResult = coroutineScope {
    readingCoroutine(
        sessionHolder = sessionHolder,
        audioToken = audioToken,
        onListening = onListening,
        referenceText = referenceText,
        playPrompt = playPrompt,
    )
}
