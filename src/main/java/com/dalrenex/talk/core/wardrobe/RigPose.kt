package com.dalrenex.talk.core.wardrobe

/** Pose values for the rig's moving parts. Pure data. */
data class RigPose(
    val hr: Double = 0.0,
    val hx: Double = 0.0,
    val hy: Double = 0.0,
    val earL: Double = 0.0,
    val earR: Double = 0.0,
    val tuft: Double = 0.0,
    val gx: Double = 0.0,
    val gy: Double = 0.0,
    val eyeL: Double = 1.0,
    val eyeR: Double = 1.0,
    val sx: Double = 1.0,
    val sy: Double = 1.0,
)
