/*
 * Resumes the session only by calling processNextTask.
 */
package app.obteno.ui

internal suspend fun LessonSession.progressSyncCoroutine() {
    processNextTask()
}
