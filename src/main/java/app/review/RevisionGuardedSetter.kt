package app.review

/**
 * Applies a state text only while the session and revision it was created for are still current.
 */
class RevisionGuardedSetter(
    private val session: PracticeSession,
    private val token: Long,
    private val revision: Long,
) : (String) -> Unit {

    override fun invoke(text: String) {
        // Both the session token and the captured revision must still match, or the text is
        // dropped.
        if (session.isCurrent(token) && revision == session.prepareGen) {
            session.state = text
            session.bumpRevision()
        }
    }
}
