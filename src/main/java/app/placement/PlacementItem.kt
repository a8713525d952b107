package app.placement

import app.audio.Clip
import com.dalrenex.talk.core.placement.PlacementState

/**
 * One entry of the placement transcript held in [PlacementView.items].
 */
sealed class PlacementItem

/** An article passage; the adapter appends one only when the article text changes. */
data class ArticleItem(val article: String) : PlacementItem()

/** The latest state of one phase, round and question; a later state with the same key replaces it. */
data class PhaseItem(val key: String, val state: PlacementState) : PlacementItem()

/** A line the teacher says: the prompt, its meaning, an optional clip and whether audio exists. */
data class SayItem(
    val prompt: String,
    val answer: String,
    val clip: Clip?,
    val hasAudio: Boolean,
) : PlacementItem()
