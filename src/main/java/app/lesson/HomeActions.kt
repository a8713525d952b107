/*
 * Turns an integer action code into one home-screen call on the view model, which runs when the
 * object is invoked as a function. Code 0 may launch a companion flush, codes 1 to 4 map to fixed
 * calls, and any other code starts a review.
 */
package app.lesson

import com.dalrenex.talk.core.placement.PlacementMode
import kotlinx.coroutines.launch

internal class HomeActions(
    private val viewModel: LearningViewModel,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                val usage = viewModel.featureUsage
                // Start a companion flush unless one is already loading.
                if (!(usage.flushState == "loading" && usage.flushAttemptKey == "companion" &&
                        usage.canConfirmFlush(usage.flushToken) && usage.pendingFlush?.isActive == true)
                ) {
                    val id = usage.flushIdFor("companion")
                    if (id != null) {
                        // Storing the job lets the guard above detect a flush that is still
                        // running.
                        usage.pendingFlush = usage.scope.launch { usage.runFlush(id) }
                    }
                }
            }
            1 -> viewModel.membership.close()
            2 -> viewModel.setChineseEnabled(!viewModel.isProcessing)
            3 -> viewModel.startPlacement(mode = PlacementMode.QUICK)
            4 -> viewModel.openMap("obteno", true)
            else -> viewModel.startReview(true)
        }
    }
}
