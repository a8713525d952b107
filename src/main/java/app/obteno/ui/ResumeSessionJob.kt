/*
 * Passes a failing verdict to applyJudgement for the current turn.
 */
package app.obteno.ui

internal suspend fun LessonSession.ResumeSessionJob() {
    applyJudgement(false)
}
