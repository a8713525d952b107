/*
 * Mutable drift state where every field starts at zero except twitch, at 2.0.
 */
package com.dalrenex.talk.core.wardrobe

data class RigDrift(
    var gx: Double = 0.0,
    var gy: Double = 0.0,
    var rot: Double = 0.0,
    var next: Double = 0.0,
    var twitch: Double = 2.0,
)
