package app.map.interaction

/**
 * animation is null whenever no chest animation is showing.
 */
data class MapInteractionState(
    val openLevels: Set<String>,
    val animation: MapChestAnimation?,
)
