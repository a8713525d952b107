/*
 * Describes one chest animation: the map, the chest's name and key, and a phase label.
 */
package app.map.interaction

data class MapChestAnimation(val map: String, val name: String, val key: String, val phase: String)
