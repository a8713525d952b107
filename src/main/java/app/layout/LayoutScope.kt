/*
 * Runs one await on a pointer-input node and resumes a result continuation when done. It takes the
 * density from the node and is itself a continuation. The await functions park a cancellable
 * continuation here, and awaitWithDelay races that continuation against a timer launched in the
 * node's scope. resumeWith removes this object from the node's awaiters before forwarding the
 * result.
 */
package app.layout

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class LayoutScope internal constructor(
    private val layoutNode: PointerInputNode,
    private val resultContinuation: CancellableContinuation<Any?>
) : Density by layoutNode, Continuation<Any?> {
    var continuation: CancellableContinuation<Any?>? = null
    var phase = Phase.Main

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    // Half of the amount by which the minimum touch target exceeds the node's bounds, per axis.
    fun calculateCenter(): Size {
        // For example, a 48x48 minimum with bounds 40 wide and 60 tall gives x = (48 - 40) / 2 = 4
        // and y = max(0, -12) / 2 = 0.
        val minimumSize = with(layoutNode) {
            layoutNode.requireLayoutNode().viewConfiguration.minimumTouchTargetSize.toSize()
        }
        val self = layoutNode.bounds
        val x = (maxOf(0f, minimumSize.width - self.width) / 2f)
        val y = (maxOf(0f, minimumSize.height - self.height) / 2f)
        return Size(x, y)
    }

    fun getNodeState(): ViewConfiguration = layoutNode.requireLayoutNode().viewConfiguration

    /**
     * Records the phase and parks the continuation, and returns whatever value or exception is
     * later passed to that continuation.
     */
    suspend fun awaitPhase(phase: Phase): Any? =
        suspendCancellableCoroutine<Any?> { cont ->
            this.phase = phase
            continuation = cont
        }

    suspend fun <T> awaitWithDelay(timeMillis: Long, block: suspend LayoutScope.() -> T): T {
        // A non-positive time fails the parked continuation at once, before the block starts.
        if (timeMillis <= 0L) {
            continuation?.resumeWithException(AwaitTimeoutException(timeMillis))
        }
        val countDownJob = layoutNode.scope.launch {
            delay(timeMillis)
            // Treat times-up as cancellation.
            continuation?.resumeWithException(AwaitTimeoutException(timeMillis))
        }

        try {
            return block(this)
        } finally {
            // Cancelling the timer in finally stops a late timeout once the block has returned or
            // thrown.
            countDownJob.cancel(TimeoutJobCancellation)
        }
    }

    suspend fun <T> awaitWithTimeoutOrNull(timeMillis: Long, block: suspend LayoutScope.() -> T): T? {
        return try {
            // Only a timeout that escapes the block becomes null, and other exceptions propagate.
            awaitWithDelay(timeMillis, block)
        } catch (e: AwaitTimeoutException) {
            null
        }
    }

    override fun resumeWith(result: Result<Any?>) {
        // Removal happens under the awaiters lock before resuming, so the node never resumes this
        // scope twice through that list.
        synchronized(layoutNode.awaiters) { layoutNode.awaiters.remove(this) }
        resultContinuation.resumeWith(result)
    }
}
