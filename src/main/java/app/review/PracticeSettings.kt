package app.review

/** The speaking settings of a practice session, as its host gives them. */
class PracticeSettings(private val host: PracticeHost) {
    /** The rate the session's own lines are spoken at: the host's speech level. */
    fun speechRate(): Float = host.volume
}

/** The session's speaking settings, read from its host. */
val PracticeSession.settings: PracticeSettings get() = PracticeSettings(host)
