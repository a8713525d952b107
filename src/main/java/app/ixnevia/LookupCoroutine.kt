/*
 * The check handed to upstream is true only while this coroutine's job is active and the word
 * check for this sequence passes. The same check gates error logging. Cancellation, or a failure
 * while logging, is held and rethrown after cleanup.
 */
package app.ixnevia

import app.lesson.StudyHostAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

/**
 * Runs [upstream] for one lookup, reports its failures while the lookup is still current
 * and clears the playing text afterwards.
 */
internal suspend fun CoroutineScope.lookupCoroutine(
    controller: IxneViaController,
    upstream: suspend (() -> Boolean) -> Unit,
    lookupId: Long,
    sequence: Long,
    word: String,
) {
    val job = coroutineContext[Job]!!
    val guard = WordMatchCheck(sequence, controller, word, 0)
    val dispatch = { job.isActive && guard() }
    var failure: Throwable? = null
    try {
        upstream(dispatch)
    } catch (t: CancellationException) {
        failure = t
    } catch (t: Throwable) {
        try {
            val alive = dispatch()
            if (alive) {
                val adapter = controller.engine.primary as StudyHostAdapter
                adapter.logWordError(t)
            }
        } catch (inner: Throwable) {
            failure = inner
        }
    } finally {
        // Matching both the request and the sequence keeps a superseded lookup from clearing text
        // that a newer lookup set.
        if (controller.isCurrentLookup(lookupId) && sequence == controller.sequence) {
            controller.setPopupText("")
            controller.setRefreshCounter(controller.refreshCounter.intValue + 1)
        }
    }
    // Rethrown only after the popup text has been cleared.
    failure?.let { throw it }
}
