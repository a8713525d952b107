/*
 * Style rows grouped by state, then by a second key, with a schema version.
 */
package com.dalrenex.talk.core.wardrobe

data class WardrobeStaticStyles(
    val schemaVersion: Int,
    val states: Map<String, Map<String, List<WardrobeStyleRow>>>
)
