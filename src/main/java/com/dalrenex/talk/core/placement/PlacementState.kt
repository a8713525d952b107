/*
 * Holds the immutable UI state of a placement test: mode, phase, round and question counters, the
 * current prompt with its options or words, the chosen answer and the final result.
 */
package com.dalrenex.talk.core.placement

data class PlacementState(
    val mode: PlacementMode,
    val phase: PlacementPhase = PlacementPhase.IDLE,
    val busy: Boolean = false,
    val error: String = "",
    val roundNo: Int = 0,
    val rounds: Int = PlacementRules.SIZE,
    val questionNo: Int = 0,
    val questions: Int = 0,
    val badge: String = "综合测评",
    val article: String = "",
    val words: List<PlacementWord> = emptyList(),
    val options: List<PlacementOption> = emptyList(),
    val prompt: String = "",
    val question: String? = null,
    val selected: String? = null,
    val spelling: Boolean = false,
    val listening: Boolean = false,
    val result: PlacementResult? = null
) {
    /**
     * True only for a quick test that failed before any round began.
     */
    val canRetryQuickStart: Boolean
        get() = mode == PlacementMode.QUICK && phase == PlacementPhase.ERROR && roundNo == 0
}
