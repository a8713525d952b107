package com.dalrenex.talk.core.wardrobe

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

data class RigPin(
    val x: Double,
    val y: Double,
    val degrees: Double,
    val scale: Double,
    val size: Double,
) {
    // rotation by degrees, scaled (times size only when spriteFit), translated to x, y
    fun matrix(spriteFit: Boolean = true): RigMatrix {
        // Example: scale 0.5, size 40 gives s = 20; without spriteFit, s = 0.5.
        val s = scale * (if (spriteFit) size else 1.0)
        val r = degrees * PI / 180
        return RigMatrix(s * cos(r), s * sin(r), -s * sin(r), s * cos(r), x, y)
    }
}
