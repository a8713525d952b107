package app.review

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Started by LineFeedbackAction for a "line" entry: speaks the entry again as a guarded task.
 * [force] speaks it even when the host does not speak on its own.
 */
class LineFeedbackBlock(
    private val owner: PracticeSession,
    private val entry: ReviewHistory,
    private val force: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.runGuarded(requireSync = false, key = null, SessionSyncLambda(owner, entry, force))
    }
}
