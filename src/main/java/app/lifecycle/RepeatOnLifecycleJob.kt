/*
 * Runs flow collection into a produceState holder only while a lifecycle is at least a given
 * state, restarting it each time that state is reached again.
 */
package app.lifecycle

import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

class RepeatOnLifecycleJob(
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State,
    private val context: CoroutineContext,
    private val flow: Flow<Any?>,
) {
    suspend fun run(producer: ProduceStateScope<Any?>) {
        val block = LifecycleCollectorBranch(context, flow, producer)
        // require throws IllegalArgumentException for INITIALIZED, and this check comes before the
        // DESTROYED early return.
        require(state != Lifecycle.State.INITIALIZED) {
            "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
        }
        // A destroyed lifecycle never moves again, so the job ends without collecting.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        lifecycle.repeatOnLifecycle(state) {
            block.run(this)
        }
    }
}
