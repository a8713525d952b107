/*
 * Suspends until the tracker's loadLatestProgress finishes, doing nothing else.
 */
package app.progress

import app.progress.ProgressTracker as MarkRecord

internal suspend fun MarkRecord.loadProgress() {
    loadLatestProgress()
}
