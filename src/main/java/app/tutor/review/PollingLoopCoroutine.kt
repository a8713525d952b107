/*
 * Drives periodic refreshes of the tutor review data. It waits 30 seconds before the first poll,
 * then polls every 30 seconds until the scope is no longer active.
 */
package app.tutor.review

import app.lesson.SessionValueSupplier
import coroutine.CoroutineScope
import coroutine.delay
import coroutine.isActive

class PollingLoopCoroutine(private val pollStep: TutorReviewCache, private val isReady: SessionValueSupplier, private val isStale: SessionValueSupplier) {
    suspend fun run(coroutineScope: CoroutineScope) {
        if (!coroutineScope.isActive) return
        delay(30_000L)
        while (true) {
            // Both supplier values are cast to Boolean and force-unwrapped, so a null from either
            // ends the loop with an exception.
            pollStep.refreshClassesIfChanged((isReady.invoke() as Boolean?)!!, (isStale.invoke() as Boolean?)!!)
            if (!coroutineScope.isActive) return
            delay(30_000L)
        }
    }
}
