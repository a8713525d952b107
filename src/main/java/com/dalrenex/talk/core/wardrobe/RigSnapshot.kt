package com.dalrenex.talk.core.wardrobe

/** Rig state: pose, velocity, drift and blink timing. */
data class RigSnapshot(
    val pose: Map<String, Double>,
    val velocity: Map<String, Double>,
    val drift: RigDrift,
    val blinkAt: Double,
    val blinkT: Double,
)
