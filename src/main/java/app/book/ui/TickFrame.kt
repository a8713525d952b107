package app.book.ui

import androidx.compose.runtime.MutableLongState

/**
 * One frame of [TickerCoroutine]: the timer becomes the milliseconds since the first frame
 * ([start], in frame nanoseconds).
 */
class TickFrame(
    private val start: Long,
    private val timer: MutableLongState,
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        timer.longValue = (frameTimeNanos - start) / 1_000_000L
    }
}
