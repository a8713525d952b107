/*
 * Fetches progress history for a range. When the user is logged in, it takes server data merged
 * with the local log; otherwise it builds the history locally, and it falls back to local data on
 * any failure. The result is cached per range with a timestamp, but only while requestId is still
 * current.
 */
package app.progress

import v2.JsonObject

suspend fun ProgressTracker.historyFetchAction(
    range: String,
    requestId: Long
): JsonObject? {
    val data = try {
        val loggedIn = host.isLoggedIn()
        if (!loggedIn) {
            rules.localHistory(
                logger.currentJson(),
                host.getStudyDays(),
                range
            )
        } else {
            val url = "/api/ai-learning/progress-history?today=${rules.today()}&range=$range"
            // A response that is not an object throws on this cast and takes the local fallback
            // below.
            val payload = host.requestJson(url) as JsonObject
            if (!isCurrent(requestId)) return null else rules.histLocal(
                payload,
                logger.currentJson()
            )
        }
    } catch (e: Exception) {
        // A stale request returns null even on error, without computing the fallback.
        if (!isCurrent(requestId)) return null
        rules.localHistory(
            logger.currentJson(),
            host.getStudyDays(),
            range
        )
    }
    if (!isCurrent(requestId)) return null
    cache[range] = CachedData(data, System.currentTimeMillis())
    return data
}
