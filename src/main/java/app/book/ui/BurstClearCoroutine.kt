package app.book.ui

import com.dalrenex.talk.core.booklearning.BookComboBurst
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the shown burst after its duration (or a fixed 2.8s when the list is not empty), unless
// a later burst has replaced it meanwhile.
internal class BurstClearCoroutine(
    private val bursts: List<*>,
    private val burst: BookComboBurst,
    private val controller: BookQuizController,
    private val burstId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val breakMs = if (bursts.isEmpty()) { burst.duration } else { 2800L }
        delay(breakMs)
        // The state is read after the delay, since a newer burst may have been shown meanwhile.
        val value = controller.burstState.value
        if (value != null) {
            // Only the burst this timer was started for is cleared, so an older timer never hides
            // a newer burst.
            if (value.id == burstId) {
                controller.burstState.value = null
            }
        }
    }
}
