/*
 * Reruns loadLatestProgress and discards its result.
 */
package app.progress

suspend fun ProgressTracker.refreshContinuation() {
    loadLatestProgress()
}
