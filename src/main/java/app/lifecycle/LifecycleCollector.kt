/*
 * Copies every value a flow emits into a produceState holder, suspending until the flow completes
 * or the collecting coroutine is cancelled.
 */
package app.lifecycle

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class LifecycleCollector(
    private val flow: Flow<Any?>,
    private val producer: ProduceStateScope<Any?>,
) {
    suspend fun run(scope: CoroutineScope) {
        flow.collect { value ->
            producer.value = value
        }
    }
}
