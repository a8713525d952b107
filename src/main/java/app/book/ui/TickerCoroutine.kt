/*
 * Runs a loop on the coroutine context's monotonic frame clock. One frame first yields a value
 * through FrameTimeReader(3), and each later frame passes that value and the timer to TickFrame.
 */
@file:OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)

package app.book.ui

import androidx.compose.runtime.monotonicFrameClock
import N.*
import app.lesson.FrameTimeReader
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

class TickerCoroutine(
    private val timer: N.f0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // monotonicFrameClock fails when the context carries no frame clock.
        val lastTick = coroutineContext.monotonicFrameClock.withFrameNanos(FrameTimeReader(3))
        // Runs one frame callback per frame until the timer reaches 2800.
        while (timer.h() < 2_800L) {
            coroutineContext.monotonicFrameClock.withFrameNanos(TickFrame(lastTick, timer))
        }
    }
}
