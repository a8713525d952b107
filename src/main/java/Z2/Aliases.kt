@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
// Aliases of the obfuscated package Z2 onto kotlinx.coroutines, for the first-commit lines.
// Several obfuscated classes (JobSupport and its subclasses in the app's build) all stand for Job here.
package Z2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.withContext

// kotlinx.coroutines.CoroutineScope / CoroutineDispatcher / CompletableDeferred
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias B_2 = kotlinx.coroutines.CoroutineScope
typealias x_2 = kotlinx.coroutines.CoroutineDispatcher
typealias s_2 = kotlinx.coroutines.CompletableDeferred<Any?>

// kotlinx.coroutines.Job; A() = join(), a(cause) = cancel(cause), b() = isActive
typealias G = kotlinx.coroutines.Job
typealias H = kotlinx.coroutines.Job
typealias a_2 = kotlinx.coroutines.Job
typealias d0_2 = kotlinx.coroutines.Job
typealias n0_2 = kotlinx.coroutines.Job
typealias v0 = kotlinx.coroutines.Job
suspend fun kotlinx.coroutines.Job.A() = join()
fun kotlinx.coroutines.Job.a(cause: kotlinx.coroutines.CancellationException?) = cancel(cause)
fun kotlinx.coroutines.Job.b(): Boolean = isActive

// kotlinx.coroutines.Unconfined (internal object)
typealias E0_2 = kotlinx.coroutines.Unconfined

// kotlinx.coroutines.CompletedExceptionally (internal); a = cause
typealias u_2 = kotlinx.coroutines.CompletedExceptionally
val kotlinx.coroutines.CompletedExceptionally.a: Throwable get() = cause

// kotlinx.coroutines.InterruptibleKt.runInterruptible
suspend fun <T> D(context: CoroutineContext = EmptyCoroutineContext, block: () -> T): T = runInterruptible(context, block)

// R8-merged BuildersKt + JobSupportKt + DebugStringsKt; y/e = launch$default/async$default (mask bit 0: no context, bit 1: no start)
object D_2 {
    @JvmStatic
    fun y(
        scope: kotlinx.coroutines.CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
        mask: Int,
    ): kotlinx.coroutines.Job = scope.launch(
        if (mask and 1 != 0) EmptyCoroutineContext else context!!,
        if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
        block,
    )

    @JvmStatic
    fun e(
        scope: kotlinx.coroutines.CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?,
        mask: Int,
    ): Deferred<Any?> = scope.async(
        if (mask and 1 != 0) EmptyCoroutineContext else context!!,
        if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
        block,
    )

    @JvmStatic
    suspend fun <T> I(context: CoroutineContext, block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T =
        withContext(context, block)

    // JobSupportKt.COMPLETING_WAITING_CHILDREN (internal symbol) / unboxState (internal)
    @JvmField val e: Any = kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
    @JvmStatic fun G(state: Any?): Any? = state.unboxState()

    // DebugStringsKt.hexAddress (internal)
    @JvmStatic fun p(value: Any): String = value.hexAddress
}
