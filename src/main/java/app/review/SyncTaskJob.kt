/*
 * Runs SessionSyncLambda for the entry via runGuarded with sync required and no key, passing force
 * through.
 */
package app.review

internal class SyncTaskJob(
    private val session: PracticeSession,
    private val entry: ReviewHistory,
    private val force: Boolean,
) {
    suspend fun run() {
        session.runGuarded(requireSync = true, key = null, SessionSyncLambda(session, entry, force))
    }
}
