package app.obteno.ui

import androidx.compose.runtime.mutableIntStateOf
import app.lesson.HomeMode
import app.lesson.LearningViewModel

/**
 * The phonics (obteno) session behind the OBTENO screen. Its fields are plain; whoever changes
 * them calls [notifyStateChanged], and a composition that has read [revision] recomposes.
 */
class ObtenoSession(val app: LearningViewModel) {
    private val revisionState = mutableIntStateOf(0)

    /** Reading it subscribes the reading composition to the session's changes. */
    val revision: Int get() = revisionState.intValue

    var state: ModelState = ModelState.IDLE

    /** Bumped by each reset, so work started by an earlier run sees that it is stale. */
    var sessionId: Long = 0L

    val status: ModelState get() = state

    /** The phonics units loaded for the account. */
    val units get() = app.stateHolder.value.obtenoUnits

    fun notifyStateChanged() {
        revisionState.intValue++
    }

    /** Reads [revision], so the calling composition recomposes when the session changes. */
    fun refresh(): Int = revision

    /** Stops the current run and leaves the phonics screen (back from it). */
    fun reset() {
        sessionId += 1
        state = ModelState.LEFT
        notifyStateChanged()
        if (app.stateHolder.value.screen == HomeMode.OBTENO) app.returnHome()
    }
}
