package app.words

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import java.util.concurrent.CancellationException

class SyncWordMemory(
    private val jobs: List<Job>,
    private val accountId: String,
    private val controller: WordSessionModel,
) {
    /** Refreshes word memory after the given jobs finish, if the account is unchanged. */
    suspend fun sync() {
        // joinAll throws only if this coroutine is cancelled, not when a joined job fails.
        jobs.joinAll()
        // The account is checked both before and after the request, since it can change while
        // joining or while the request runs.
        if (accountId != controller.host.accountKey()) return
        try {
            val memories = controller.host.services.apiClient
                .request("/api/ai-learning/word-memory", null)
                .body()
            if (accountId == controller.host.accountKey()) controller.applyMemories(memories)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Refresh failures are ignored.
        }
    }
}
