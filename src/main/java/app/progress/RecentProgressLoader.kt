/*
 * Loads the last seven days of progress, from the server when logged in or from the local log
 * otherwise. The result is published only if the request is current and job is still the pending
 * job. The raw server response goes into the host cache, so a later failed request can merge that
 * cached copy instead.
 */
package app.progress

import Z2.G
import java.util.concurrent.CancellationException
import v2.JsonObject

suspend fun ProgressTracker.recentProgressLoader(
    requestId: Long,
    job: G
): JsonObject? {
    val result = try {
        val loggedIn = host.isLoggedIn()
        if (!loggedIn) {
            rules.localProgress(
                logger.currentJson(),
                host.getStudyDays()
            )
        } else {
            val url = "/api/ai-learning/recent-progress?today=${rules.today()}&days=7"
            val serverData = host.requestJson(url) as JsonObject
            if (!isCurrent(requestId)) return null else {
                val merged = rules.withLocal(
                    serverData,
                    logger.currentJson()
                )
                val cacheKey = getRecentProgressKey()
                if (cacheKey != null) {
                    host.cache.put(cacheKey, serverData)
                }
                merged
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown, so a cancelled coroutine stops rather than falling back to
        // cached data.
        throw e
    } catch (e: Exception) {
        if (!isCurrent(requestId)) return null
        val cacheKey = getRecentProgressKey()
        val cached = if (cacheKey != null) host.cache.get(cacheKey) else null
        mergeProgress(cached)
    }
    if (!isCurrent(requestId)) return null
    // This is an identity check: if pendingJob was replaced by a newer job, this result is dropped
    // and null is returned.
    if (pendingJob === job) {
        cachedDay = result
        lastFetchTime = System.currentTimeMillis()
        bumpCounter()
        return result
    }
    return null
}
