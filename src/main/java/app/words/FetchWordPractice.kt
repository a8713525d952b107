package app.words

import com.google.gson.JsonElement as o_2
import com.google.gson.JsonObject as r

internal suspend fun WordSessionModel.fetchWordPractice(
    request: r
): Result<o_2> = runCatching {
    // runCatching turns any failure from the request into a failed Result.
    requestApi("/api/ai-learning/word-practice", request)
}
