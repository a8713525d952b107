package app.review

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Launched by DispatchAction: speaks one line of text in the session. */
class SpeakBlock(
    private val owner: PracticeSession,
    private val text: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.speak(text)
    }
}
