/*
 * Fetches a lesson's quiz, turning any failure except cancellation into null.
 */
package com.dalrenex.talk.data

import v2.r
import java.util.concurrent.CancellationException

internal suspend fun ApiClient.sourceLessonQuiz(id: Int): r? =
    try {
        lessonQuiz(id)
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation still propagates.
        throw error
    } catch (_: Exception) {
        null
    }
