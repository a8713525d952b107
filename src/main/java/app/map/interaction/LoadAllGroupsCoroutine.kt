/*
 * Starts one async load per group in the given scope and awaits them all. Results keep the input
 * order, and an empty list yields an empty result.
 */
package app.map.interaction

import app.input.DeferredAction
import com.dalrenex.talk.core.Group
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class LoadAllGroupsCoroutine(private val groups: List<Group>, private val repository: DeferredAction, private val key: Any) {
    suspend fun run(scope: CoroutineScope): List<Pair<Group, List<Any>>> = groups.map { group -> scope.async { LoadGroupCoroutine(repository, group, key).run() } }.awaitAll()
}
