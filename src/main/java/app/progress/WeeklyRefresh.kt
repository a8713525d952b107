/*
 * Refreshes the current section. The weekly section reloads week zero; any other section reloads
 * the latest progress and then either becomes ready or shows a message and closes the session.
 */
package app.progress

import v2.JsonObject

suspend fun ProgressTracker.weeklyRefresh(rangeStart: Long, rangeEnd: Long) {
    if (section == "weekly") loadWeeklyReport(0, rangeStart, rangeEnd) else {
        val result = loadLatestProgress()
        // A stale refresh stops here without changing state.
        if (!isValid(rangeStart, rangeEnd)) return
        if (rules.recent(result as JsonObject?) == null) {
            host.host.showMessage("学习记录暂时打不开，稍后再试")
            onSessionClosed(
                false,
                rangeStart
            )
        } else {
            state = "ready"
            bumpCounter()
        }
    }
}
