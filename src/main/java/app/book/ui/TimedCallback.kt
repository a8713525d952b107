package app.book.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Runs the callback after the given milliseconds in [path]; the returned
// action cancels it. Kind 0 first yields (see [DelayedInvoke2]).
internal class TimedCallback(
    private val path: CoroutineScope,
    private val kind: Int,
) : (Long, () -> Unit) -> () -> Unit {
    override fun invoke(millis: Long, callback: () -> Unit): () -> Unit {
        when (kind) {
            0 -> {
                // Only kind 0 yields before the delay. Any other kind starts delaying at once.
                val job = path.launch(block = DelayedInvoke2(millis, callback))
                // Once the callback has run, cancelling does nothing. Before that, it stops the
                // callback from running.
                return { job.cancel() }
            }
            else -> {
                val job = path.launch {
                    delay(millis)
                    callback()
                }
                return { job.cancel() }
            }
        }
    }
}
