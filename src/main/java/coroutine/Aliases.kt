// Aliases of the made-up package coroutine onto kotlinx.coroutines, for the first-commit lines.
// BaseDispatcher.kt and ElementKey.kt beside this file are project code; CoroutineDefaults, CallbackWrapper
// and EmptyCallback are missing project code, not here.
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async as coroutinesAsync
import kotlinx.coroutines.isActive as coroutinesIsActive
import kotlinx.coroutines.launch as coroutinesLaunch

// kotlinx.coroutines types
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias Job = kotlinx.coroutines.Job
typealias CancellableJob = kotlinx.coroutines.Job
typealias AsyncResult<T> = kotlinx.coroutines.Deferred<T>

// kotlinx.coroutines.async / delay / isActive
fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T,
): AsyncResult<T> = coroutinesAsync(context, start, block)

suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

val CoroutineScope.isActive: Boolean get() = coroutinesIsActive

// kotlinx.coroutines.BuildersKt: launch(scope, context, start, block, mask) = launch$default (mask bit 0: no context, bit 1: no start)
object CoroutineBuildersKt {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
    ): Job = scope.coroutinesLaunch(
        if (mask and 1 != 0) EmptyCoroutineContext else context!!,
        if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
        block,
    )
}
