/*
 * Runs one of several ProgressTracker operations when invoked as a no-argument function, chosen by
 * the integer action fixed at construction.
 */
package app.progress

// One callback class for several tracker actions, selected by the action code.
class ProgressCallback(
    private val tracker: ProgressTracker,
    private val action: Int,
): Function0<kotlin.Unit> {
    override fun invoke() {
        when (action) {
            // Code 0 resets the fetch time and empties the cache before bumping the counter.
            0 -> {
                tracker.lastFetchTime = 0L
                tracker.cache.clear()
                tracker.bumpCounter()
            }
            1 -> {
                tracker.onSessionClosed(true, null)
            }
            2 -> {
                tracker.selectLesson(null)
            }
            // Codes 3 and 4 prefetch in opposite directions, with +1 and -1.
            3 -> {
                tracker.prefetchWeekly(1)
            }
            4 -> {
                tracker.prefetchWeekly(-1)
            }
            else -> {
                // Any other code, including negatives, closes the session and calls the
                // controller, but is skipped while state is "closed".
                if (tracker.state != "closed") {
                    tracker.onSessionClosed(false, null)
                    tracker.host.controller.r1()
                }
            }
        }
    }
}
