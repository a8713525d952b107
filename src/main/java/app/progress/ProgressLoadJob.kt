package app.progress

/**
 * Returns only after loadLatestProgress finishes.
 */
internal suspend fun MarkRecord.loadProgress() {
    loadLatestProgress()
}
