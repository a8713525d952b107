// Aliases of the obfuscated package c3 onto kotlinx.coroutines.flow, for the first-commit lines.
package c3

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.first

// kotlinx.coroutines.flow.Flow / FlowCollector / MutableStateFlow
typealias d_2<T> = kotlinx.coroutines.flow.Flow<T>
typealias e_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
typealias q_2 = kotlinx.coroutines.flow.MutableStateFlow<Any?>

// kotlinx.coroutines.flow.FlowKt facade; g(flow, predicate) = flow.first(predicate)
// (the predicate comes as a compiled suspend lambda: Function2(value, continuation))
object u_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun g(flow: kotlinx.coroutines.flow.Flow<Any?>, predicate: Function2<Any?, Continuation<Boolean>, Any?>): Any? =
        flow.first(predicate as suspend (Any?) -> Boolean)
}
