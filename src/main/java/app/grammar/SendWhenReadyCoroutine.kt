package app.grammar

import app.lesson.PracticeSubmitLambda
import app.review.ReviewRead

internal suspend fun GrammarController.sendWhenReady(
    token: Long,
    task: ReviewRead,
) {
    // The checks run after the pause, because the task or state may change during it.
    pause(250)
    // Only proceeds while the same task instance is still current and ready.
    if (isCurrent(token) && currentTask === task && state == "ready") {
        runGuarded { speaker, check -> PracticeSubmitLambda(task.text, this@sendWhenReady, 1)(speaker, check) }
    }
}
