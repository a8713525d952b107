/*
 * One accessory's key, body anchor and placement options, defaulting like parse's fallbacks.
 */
package com.dalrenex.talk.core.wardrobe

data class RigAccessory(
    val code: String,
    val at: RigPoint,
    val size: Double = 1.0,
    val tilt: Double = 0.0,
    val sway: Boolean = false,
    val coversTuft: Boolean = false,
    val slot: String = "",
)
