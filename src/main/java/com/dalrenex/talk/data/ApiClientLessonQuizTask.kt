package com.dalrenex.talk.data

import com.dalrenex.talk.core.LearningFailure
import v2.r

/** Authorization failures and account changes propagate; any other failure means no quiz. */
internal suspend fun ApiClient.lessonQuizTask(id: Int): r? = try {
    // Only LearningFailure is caught; cancellation and other exceptions escape unchanged.
    lessonQuiz(id)
} catch (failure: LearningFailure) {
    when {
        failure.status == 401 -> throw failure
        failure.status == 403 -> throw failure
        failure.code == "account_changed" -> throw failure
        else -> null
    }
}
