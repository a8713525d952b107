@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
// Aliases of the obfuscated package e3 onto kotlinx.coroutines.internal (Kotlin-internal members), for the
// first-commit lines.
package e3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlinx.coroutines.internal.checkParallelism

// kotlinx.coroutines.internal.ContextScope
typealias c_2 = kotlinx.coroutines.internal.ContextScope

// kotlinx.coroutines.internal.ScopeCoroutine; Y(state) = JobSupport.makeCompletingOnce(state)
typealias r = kotlinx.coroutines.internal.ScopeCoroutine<Any?>
fun kotlinx.coroutines.internal.ScopeCoroutine<*>.Y(proposedUpdate: Any?): Any? = makeCompletingOnce(proposedUpdate)

// R8-merged OnUndeliveredElementKt + LimitedDispatcherKt
object a_2 {
    @JvmStatic fun a(onUndeliveredElement: (Any?) -> Unit, element: Any?, context: CoroutineContext) =
        onUndeliveredElement.callUndeliveredElement(element, context)

    @JvmStatic fun c(parallelism: Int) = parallelism.checkParallelism()
}
