/*
 * Bundles a placement's mode, level, JSON summary, and known and total counts.
 */
package com.dalrenex.talk.core.placement

import com.google.gson.JsonObject

data class PlacementResult(
    val mode: PlacementMode,
    val level: Int,
    val summary: JsonObject,
    val known: Int,
    val total: Int
)
