/*
 * Posts a practice request for a unit to the server inside runCatching, so failures come back as a
 * failed Result and a stale run gives null.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonUnit
import com.google.gson.Gson

internal suspend fun LessonSession.FetchPracticeJob(
    runStartedAt: Long,
    unit: PhonUnit,
    extra: Map<String, String>
) = runCatching {
    if (!isCurrentRun(runStartedAt)) return@runCatching null
    // Keys in extra replace the three base keys on a clash, because map plus keeps the right-hand
    // value.
    val body = Gson().toJsonTree(
        mapOf(
            "unitId" to unit.id,
            "unitVersion" to unit.version,
            "sessionId" to startedAt.toString()
        ) + extra
    ).asJsonObject
    requestServer("/api/ai-learning/obteno-practice", body)
}
