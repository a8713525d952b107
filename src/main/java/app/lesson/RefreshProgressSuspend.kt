/*
 * Runs the view model's progress refresh and returns its snapshot. A LearningFailure is reported
 * only while progressRequest is still current, and it is rethrown either way, so callers always
 * see the failure.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import app.progress.ProgressSnapshot
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.progress.MapProgressRefresh

suspend fun BookViewModel.RefreshProgressSuspend(
    progressRequest: MarkRecord,
): ProgressSnapshot {
    try {
        val refresh: MapProgressRefresh = progressRefresh
        return refresh.refresh()
    } catch (failure: LearningFailure) {
        // Failures are only reported while the request is still the current one.
        if (isStillCurrent(progressRequest)) {
            reportFailure(failure)
        }
        throw failure
    }
}
