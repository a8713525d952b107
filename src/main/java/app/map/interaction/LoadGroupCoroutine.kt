/*
 * Fetches one group's state through the repository's delegate and signals the key. On failure, it
 * passes the error to the delegate and returns the group with an empty list.
 */
package app.map.interaction

import app.flow.SharedDelegate
import app.input.DeferredAction
import com.dalrenex.talk.core.Group
import java.util.concurrent.CancellationException

internal class LoadGroupCoroutine(private val repository: DeferredAction, private val group: Group, private val key: Any) {
    suspend fun run(): Pair<Group, List<Any>> {
        try {
            val list = (repository.delegate as SharedDelegate).fetchGroupState(group)
            repository.signal(key)
            return group to list
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repository.signal(key)
            (repository.delegate as SharedDelegate).handleLearningError(e)
            repository.signal(key)
            return group to emptyList()
        }
    }
}
