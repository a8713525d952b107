package app.obteno.ui

import androidx.compose.runtime.mutableIntStateOf
import app.lesson.HomeMode
import app.lesson.LearningViewModel
import androidx.lifecycle.viewModelScope
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.obteno.PhonUnit
import kotlinx.coroutines.launch
import java.net.URLEncoder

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

    /** The unit this session opened, with its pictures; null until its load ends. */
    var unit: PhonUnit? = null

    /** The lesson of the unit asked for (1 to 3), or null for the next open one. */
    var lesson: Int? = null

    /** The session runs the unit's review round. */
    var reviewRound = false

    /**
     * Opens unit [unitId] at [version] (lesson [lesson], a [reviewRound]): a new run starts in
     * LOADING and the unit loads as the view model's loadJob2; READY once it is there, ERROR with
     * the message when it fails. A newer run or another account drops the result.
     */
    fun open(lesson: Int?, unitId: String, version: String, reviewRound: Boolean) {
        sessionId += 1
        val run = sessionId
        this.lesson = lesson
        this.reviewRound = reviewRound
        unit = null
        state = ModelState.LOADING
        notifyStateChanged()
        val owner = app.accountSession.owner()
        app.loadJob2 = app.viewModelScope.launch {
            try {
                val response = app.apiClient.request(
                    "/api/obteno/units/${URLEncoder.encode(unitId, "UTF-8")}?version=${URLEncoder.encode(version, "UTF-8")}&clientCapabilities=obteno_v3",
                )
                if (run != sessionId || !app.accountSession.current(owner)) return@launch
                unit = Obteno.pictures(Obteno.parseUnit(response.asJsonObject))
                state = ModelState.READY
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                if (run != sessionId || !app.accountSession.current(owner)) return@launch
                state = ModelState.ERROR
                app.handleError(error)
            }
            notifyStateChanged()
        }
    }

    /** Stops the current run and leaves the phonics screen (back from it). */
    fun reset() {
        sessionId += 1
        state = ModelState.LEFT
        notifyStateChanged()
        if (app.stateHolder.value.screen == HomeMode.OBTENO) app.returnHome()
    }
}
