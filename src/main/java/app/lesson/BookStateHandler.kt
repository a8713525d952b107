/*
 * Applies a loaded BookSnapshot to the view model only while the request that produced it is still
 * the current operation. When the snapshot is the one named by revisitAction, it also restores the
 * selected item.
 */
package app.lesson

import app.snapshot.BookSnapshot
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation

class BookStateHandler(
    val detailsLauncher: LearningViewModel,
    val exercise: BookState,
    val revisitAction: String?,
    val learningItem: Int?,
    val activation: Long,
    val launchRequest: Operation,
) : (BookSnapshot) -> Unit {
    override fun invoke(snapshot: BookSnapshot) {
        val host = this.detailsLauncher
        val requestId = this.activation
        val request = this.launchRequest
        if (LearningViewModel.isCurrentOperation(requestId, host, request)) {
            LearningViewModel.applyReference(host, this.exercise, snapshot)
        }
        // Currency is checked again here, so the selection is written only if the operation is
        // still current and the host is active at this point; a null learningItem clears
        // selectedIndex.
        if (this.revisitAction != null &&
            snapshot.id == this.revisitAction &&
            LearningViewModel.isCurrentOperation(requestId, host, request) &&
            host.isActive
        ) {
            host.updateState(
                (host.uiStore.state.value as BookUiState).copy(selectedIndex = this.learningItem),
            )
        }
    }
}
