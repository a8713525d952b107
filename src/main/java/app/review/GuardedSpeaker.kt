package app.review

/** Speaks one line: audio, text, teacher voice, speed, forced. */
typealias Speaker = suspend (String?, String, Boolean, Float, Boolean) -> Unit

/**
 * The speaker handed to a guarded task: it speaks only while [check] still holds, so a task that
 * a newer one replaced stays silent.
 */
class GuardedSpeaker(
    private val check: SessionVersionCheck,
    private val session: PracticeSession,
    private val requireSync: Boolean,
) : Speaker {

    override suspend fun invoke(audio: String?, text: String, teacher: Boolean, speed: Float, force: Boolean) {
        if (check() != true) return
        // A synced task waits until the session may take its turn.
        if (requireSync) session.awaitTurn(session.sessionId)
        if (requireSync && check() != true) return
        // A line with recorded audio is spoken as its own reason, so the host can play the recording.
        val reason = audio ?: "review"
        if (teacher) session.host.speakSentence(text, reason, force, speed)
        else session.host.speakTinaSentence(text, reason, force, speed)
    }

    /** Speaks [text] in the teacher's voice at the usual pace. */
    suspend fun speak(text: String) = invoke(null, text, true, 0.92f, false)
}
