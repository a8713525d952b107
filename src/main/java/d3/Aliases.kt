// Aliases of the obfuscated package d3 onto kotlinx.coroutines.flow, for the first-commit lines.
package d3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// a kotlinx.coroutines.flow Flow implementation, seen through Flow; h(collector) = collect(collector)
typealias m_2<T> = kotlinx.coroutines.flow.Flow<T>
suspend fun <T> Flow<T>.h(collector: FlowCollector<T>) = collect(collector)
