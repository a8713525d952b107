/*
 * Hands the stamp's pass flag to applyJudgement as the turn's verdict.
 */
package app.obteno.ui

internal suspend fun LessonSession.AdvanceTurnJob(task: PhonStamp) {
    applyJudgement(task.pass)
}
