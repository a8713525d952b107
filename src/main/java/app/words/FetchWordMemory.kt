/*
 * Returns the word-memory response body, or null when the cache key is null or the request fails
 * with an ordinary exception. Cancellation is rethrown so the calling coroutine still stops.
 */
package app.words

import java.util.concurrent.CancellationException

class FetchWordMemory(
    private val cacheKey: String?,
    private val controller: WordSessionModel,
) {
    suspend fun fetch(): StudyVersion? = cacheKey?.let {
        try {
            controller.host.services.apiClient
                .request("/api/ai-learning/word-memory", null)
                .body()
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            null
        }
    }
}
