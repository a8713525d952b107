package app.review

/**
 * The guarded task of SyncTaskJob and RefreshTaskJob: speaks [entry] again. Without [force] it
 * stays silent when the host does not speak on its own.
 */
internal class SessionSyncLambda(
    private val session: PracticeSession,
    private val entry: ReviewHistory,
    private val force: Boolean,
) : suspend (Speaker, SessionVersionCheck) -> Unit {

    override suspend fun invoke(speaker: Speaker, check: SessionVersionCheck) {
        if (!force && !session.host.autoSpeak()) return
        speaker(null, entry.en, true, 0.92f, force)
    }
}
