/*
 * Runs the part highlight in its own scope so its failures surface here. Ordinary errors are
 * logged only while the popup lookup is current. Cancellation, or a failure while logging, is
 * rethrown after the pending answer is handled.
 */
package app.ixnevia

import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.words.WordPart
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException

/** Runs the part highlight for an answer, then clears the controller's pending answer if it is still the latest. */
internal suspend fun partLookup(
    controller: IxneViaController,
    part: WordPart,
    english: String,
    isCorrect: Boolean,
    id: Long,
) {
    var failure: Throwable? = null
    try {
        coroutineScope { PartHighlighter(controller.debouncer, part, isCorrect, english).run() }
    } catch (t: CancellationException) {
        failure = t
    } catch (t: Throwable) {
        try {
            if (controller.isCurrentLookup(controller.requestId)) {
                (controller.engine.primary as StudyHostAdapter).logWordError(t)
            }
        } catch (inner: Throwable) {
            failure = inner
        }
    } finally {
        // recordAnswer bumps revision for each answer, so a run that finishes late leaves a newer
        // answer's pendingCorrect in place.
        if (id == controller.revision) {
            controller.pendingCorrect = null
        }
    }
    failure?.let { throw it }
}
