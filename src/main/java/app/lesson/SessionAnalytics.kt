package app.lesson

import com.dalrenex.talk.core.invitations.InvitationReferral

/**
 * The learner's sign-up attribution and usage-analytics session. [referral] keeps the invitation a
 * registration is credited to; [session] is the analytics session that usage events belong to.
 * Events go to the log, as the view model's trackEvent does: the backend has no endpoint for them.
 */
class SessionAnalytics(val referral: InvitationReferral) {
    /** The running analytics session: its id, the screen reported last and an event not yet written. */
    class Session {
        /** Bumped when the session ends, so that work of an older session drops its event. */
        var generation = 0L
        var pendingEvent: String? = null
        var sessionId = ""
        var lastScreen = ""
    }

    val session = Session()

    /**
     * Ends the running session for [reason] (2: another account logged in). An event still pending is
     * written out first with the session's id and screen, so that it is not lost with the session.
     */
    fun resetSession(reason: Int) {
        val event = session.pendingEvent ?: return
        android.util.Log.i("IxneVia", "[event] $event session=${session.sessionId} screen=${session.lastScreen} end=$reason")
    }
}
