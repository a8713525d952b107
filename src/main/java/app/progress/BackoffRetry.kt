/*
 * Reloads the weekly report offset weeks away, clamped so the week never goes below zero.
 */
package app.progress

import kotlin.math.max

suspend fun ProgressTracker.backoffRetry(offset: Int) {
    loadWeeklyReport(
        max(0, weekNumber + offset),
        requestSeq,
        currentGeneration()
    )
}
