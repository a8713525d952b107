/*
 * Starting rig values, defaulting to blinkAt 0.8, blinkT -9.0, a fresh RigDrift and empty maps.
 */
package com.dalrenex.talk.core.wardrobe

data class RigInitial(
    val t0: Double = 0.0,
    val blinkAt: Double = 0.8,
    val blinkT: Double = -9.0,
    val drift: RigDrift = RigDrift(),
    val pose: Map<String, Double> = emptyMap(),
    val velocity: Map<String, Double> = emptyMap(),
)
