/*
 * Launches a two-stage load of a book shelf. It gets the groups, picks the selected group and
 * switches the screen to BOOKS with loading set, then fetches that group's books. Every state
 * write is guarded by the revision and account checks, so a newer load or an account change
 * silently discards older results.
 */
package app.lesson

import app.lesson.HomeMode as AppScreen
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.DemoSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadBooks(
    revision: Long,
    vm: BookViewModel,
    owner: AccountOwner,
) = launch(start = CoroutineStart.DEFAULT) {
    val tracker = vm.accountSession
        try {
        // Cached groups are reused, and only an empty list triggers a fetch from the demo
        // catalogue or the API.
        val loaded = vm.stateHolder.value.groups
            .ifEmpty {
                if (vm.stateHolder.value.demo) {
                    DemoSource.catalogue(vm.appContext()).map { it.first }
                } else {
                    vm.apiClient.groups()
                }
            }
        // A stale load returns here, and the guard in finally then also leaves loading untouched.
        if (revision != vm.loadVersion || !tracker.current(owner)) return@launch
            val selected = vm.findSelectedGroup(loaded)
            if (selected == null) {
                vm.showMessage("书架上还没有绘本")
                return@launch
            }
            vm.resetSession2()
            vm.updateState(
                vm.stateHolder.value.copy(
                    screen = AppScreen.BOOKS,
                    groups = loaded,
                    group = selected,
                    books = emptyList(),
                    loading = true,
                ),
            )
            val books = if (vm.stateHolder.value.demo) {
                // first throws if the demo catalogue lacks the selected id, and the generic
                // handler below catches that.
                DemoSource.catalogue(vm.appContext()).first { it.first.id == selected.id }.second
            } else {
                vm.apiClient.books(selected)
            }
            if (revision == vm.loadVersion && tracker.current(owner)) {
                vm.updateState(vm.stateHolder.value.copy(books = books))
            }
    } catch (error: CancellationException) {
        // Rethrown so that cancellation is never passed to handleError.
        throw error
    } catch (error: Exception) {
        if (revision == vm.loadVersion && tracker.current(owner)) {
            vm.handleError(error)
        }
    } finally {
        // Only the still-current load for the same account clears the loading flag
        if (revision == vm.loadVersion && tracker.current(owner)) {
            vm.updateState(vm.stateHolder.value.copy(loading = false))
        }
    }
}
