/*
 * Bundles the placement screen's values and callbacks at construction and forwards them unchanged
 * to renderPlacement, together with a Modifier supplied at call time as thread.
 */
package app.lesson

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenex.talk.core.placement.PlacementState
import app.lesson.AppUi as BookUiState

class PlacementContent(
    private val selectedNode: BookUiState,
    private val continuePending: PlacementView,
    private val state: PlacementState,
    private val onImportLegacy: (String) -> Unit,
    private val onOptionTap: (String) -> Unit,
    private val onCheckAnswer: (String) -> Unit,
    private val onOpenLessons: (String) -> Unit,
    private val onContinue: Boolean,
    private val recommendedNodeKey: Float,
) {
    /**
     * Every call passes the stored constructor values, so only the thread modifier can differ from
     * one call to the next.
     */
    @Composable
    operator fun invoke(
        thread: Modifier,
    ) = renderPlacement(
        selectedNode = selectedNode,
        continuePending = continuePending,
        state = state,
        onImportLegacy = onImportLegacy,
        onOptionTap = onOptionTap,
        onCheckAnswer = onCheckAnswer,
        onOpenLessons = onOpenLessons,
        onContinue = onContinue,
        recommendedNodeKey = recommendedNodeKey,
        thread = thread,
    )
}
