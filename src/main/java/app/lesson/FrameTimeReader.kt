package app.lesson

/**
 * A frame callback that answers the frame's time in nanoseconds ([kind] 3, the start of the
 * book's ticker, TickerCoroutine, is the only kind called).
 */
class FrameTimeReader(val kind: Int) : (Long) -> Long {
    override fun invoke(frameTimeNanos: Long): Long = frameTimeNanos
}
