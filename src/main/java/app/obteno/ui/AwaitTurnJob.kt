/*
 * Moves to the next task only if the given line is still current.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonTask

internal suspend fun LessonSession.AwaitTurnJob(task: PhonTask.Line) {
    if (currentTask == task) {
        processNextTask()
    }
}
