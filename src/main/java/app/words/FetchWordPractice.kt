/*
 * Calls requestApi for word practice; runCatching turns any exception, cancellation included, into
 * a failed Result.
 */
package app.words

import v2.o_2
import v2.r

internal suspend fun WordSessionModel.fetchWordPractice(
    request: r
): Result<o_2> = runCatching {
    requestApi("/api/ai-learning/word-practice", request)
}
