/*
 * Collects a flow into a produceState holder, optionally on another coroutine context.
 */
package app.lifecycle

import androidx.compose.runtime.ProduceStateScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class LifecycleCollectorBranch(
    private val context: CoroutineContext,
    private val flow: Flow<Any?>,
    private val producer: ProduceStateScope<Any?>,
) {
    suspend fun run(scope: CoroutineScope) {
        // An empty context adds nothing, so collection runs in the caller's context without a
        // withContext switch.
        if (context == EmptyCoroutineContext) {
            flow.collect { value ->
                producer.value = value
            }
        } else {
            // Otherwise collection moves into the given context, such as a dispatcher, and the
            // writes to producer happen there.
            withContext(context) {
                LifecycleCollector(flow, producer).run(this)
            }
        }
    }
}
