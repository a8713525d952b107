/*
 * A rectangle's left, top, width and height, defaulting to a unit square at the origin.
 */
package com.dalrenex.talk.core.wardrobe

data class RigBounds(
    val left: Double = 0.0,
    val top: Double = 0.0,
    val width: Double = 1.0,
    val height: Double = 1.0,
)
