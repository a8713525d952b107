/*
 * Pairs the set of opened entries with the chest animation now showing, or null.
 */
package app.map.interaction

data class MapInteractionState(
    val opened: Set<String>,
    val animation: MapChestAnimation?,
)
