/*
 * Requests the daily-review session endpoint; runCatching turns any exception, including a failed
 * LoadResult cast, into a failed Result.
 */
package app.review

import kotlinx.coroutines.CoroutineScope

class ReviewSessionLoader(private val repository: ReviewRepository) : suspend (CoroutineScope) -> Result<LoadResult> {
    override suspend fun invoke(scope: CoroutineScope): Result<LoadResult> = runCatching {
        repository.sendSpec("/api/ai-learning/daily-review/session", null) as LoadResult
    }
}
