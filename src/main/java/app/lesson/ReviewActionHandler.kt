/*
 * Runs one back or toggle action on a LearningViewModel, chosen by kind and by the screen held in
 * the captured event. Kind 1 and kinds above 4 share one ordinal table, and kind 3 uses a smaller
 * table that sends more screens home. Kinds 0, 2 and 4 each make a single decision. The secondary
 * constructor always produces kind 0.
 */
package app.lesson

import app.lesson.AppUi as BookUiState
import app.lesson.HomeMode as AppScreen

class ReviewActionHandler(
    val kind: Int,
    val event: BookUiState,
    val viewModel: LearningViewModel
) : Function0<Unit> {
    constructor(viewModel: LearningViewModel, event: BookUiState) : this(kind = 0, event = event, viewModel = viewModel)

    // Back handling depends on the ordinal of the current screen
    override fun invoke() {
        when (kind) {
            0 -> {
                // Opens the map on the tab stored in the event, always with week set to true.
                viewModel.openMap(
                    tab = event.mapTab,
                    week = true
                )
            }
            1 -> {
                // Matching on ordinal ties behavior to the declaration order of the screen enum.
                // Inserting or moving a constant there moves screens between these branches.
                when (event.screen.ordinal) {
                    5 -> viewModel.restorePreviousScreen()
                    6 -> viewModel.exitCurrentSession()
                    7 -> viewModel.closeReader(saveError = false)
                    8 -> viewModel.goHome()
                    9, 10, 11 -> viewModel.wordSession.reset()
                    12 -> viewModel.obtenoSession.reset()
                    14 -> {
                        val plan = event.sentencePlan
                        // A missing plan counts as step 1. Example: step 3 goes back to step 2,
                        // while step 1 or no plan resets the screen. The !! only runs for a
                        // non-null plan, since null yields 1.
                        if ((plan?.step ?: 1) > 1) {
                            viewModel.applyPlanChange(
                                localState = plan!!.copy(step = plan.step - 1)
                            )
                        } else {
                            viewModel.resetScreen()
                        }
                    }
                    // Resets the current practice queue when there is one; with no queue nothing
                    // happens.
                    15, 16, 18 -> {
                        val practice = viewModel.currentQueue()
                        if (practice != null) {
                            practice.reset()
                        }
                    }
                    else -> viewModel.returnHome()
                }
            }
            2 -> {
                // Compares the screen itself, not its ordinal: only REVIEW restores the previous
                // screen.
                if (event.screen == AppScreen.REVIEW) {
                    viewModel.restorePreviousScreen()
                } else {
                    viewModel.returnHome()
                }
            }
            3 -> {
                // Ordinals 5, 10, 11 and 14 are absent here and fall through to returnHome, unlike
                // kind 1.
                when (event.screen.ordinal) {
                    12 -> viewModel.obtenoSession.reset()
                    18, 15, 16 -> {
                        val practice = viewModel.currentQueue()
                        if (practice != null) {
                            practice.reset()
                        }
                    }
                    6 -> viewModel.exitCurrentSession()
                    7 -> viewModel.closeReader(saveError = false)
                    8 -> viewModel.goHome()
                    9 -> viewModel.wordSession.reset()
                    else -> viewModel.returnHome()
                }
            }
            4 -> {
                if (event.screen == AppScreen.LEARNING) {
                    // captureRequired is true exactly while the view model is not processing; copy
                    // keeps every other field of the current uiState value.
                    val captureRequired = !viewModel.isProcessing()
                    viewModel.showState(
                        localState = viewModel.uiState.value.copy(
                            captureRequired = captureRequired
                        )
                    )
                } else {
                    // Off the learning screen, the same inverted value switches Chinese mode
                    // instead.
                    viewModel.setChineseEnabled(!viewModel.isProcessing())
                }
            }
            else -> {
                // This table matches kind 1 branch for branch, so kind 1 and any kind above 4
                // behave the same.
                when (event.screen.ordinal) {
                    5 -> viewModel.restorePreviousScreen()
                    6 -> viewModel.exitCurrentSession()
                    7 -> viewModel.closeReader(saveError = false)
                    8 -> viewModel.goHome()
                    9, 10, 11 -> viewModel.wordSession.reset()
                    12 -> viewModel.obtenoSession.reset()
                    14 -> {
                        val plan = event.sentencePlan
                        if ((plan?.step ?: 1) > 1) {
                            viewModel.applyPlanChange(
                                localState = plan!!.copy(step = plan.step - 1)
                            )
                        } else {
                            viewModel.resetScreen()
                        }
                    }
                    15, 16, 18 -> {
                        val practice = viewModel.currentQueue()
                        if (practice != null) {
                            practice.reset()
                        }
                    }
                    else -> viewModel.returnHome()
                }
            }
        }
    }
}
