/*
 * Immutable snapshot of placement UI data: an optional session state, an item list, a teacher
 * language defaulting to "zh" and an optional book level.
 */
package app.placement

import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.placement.PlacementPhase
import com.dalrenex.talk.core.placement.PlacementState

data class PlacementView(
    val state: PlacementState? = null,
    val items: List<PlacementItem> = emptyList(),
    val teacherLanguage: String = "zh",
    val selectedBookLevel: String? = null
) {
    /**
     * True only in QUICK mode with no items while the phase is IDLE or LOADING; a null state gives
     * false.
     */
    fun isQuickIdle(): Boolean =
        state?.mode == PlacementMode.QUICK && items.isEmpty() &&
            (state.phase == PlacementPhase.IDLE || state.phase == PlacementPhase.LOADING)
}
