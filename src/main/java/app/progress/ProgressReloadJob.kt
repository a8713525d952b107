/*
 * Suspends until navigation.loadLatestProgress finishes, for running as a coroutine.
 */
package app.progress

private suspend fun ProgressReloadJob(navigation: ProgressTracker) {
    navigation.loadLatestProgress()
}
