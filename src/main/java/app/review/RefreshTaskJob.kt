/*
 * Runs SessionSyncLambda for the entry via runGuarded, with sync required, no key and no force.
 */
package app.review

internal class RefreshTaskJob(
    private val session: PracticeSession,
    private val entry: ReviewHistory,
) {
    suspend fun run() {
        session.runGuarded(requireSync = true, key = null, SessionSyncLambda(session, entry, false))
    }
}
