package com.dalrenex.talk.core.wardrobe

// part: 0 = black outline, 1 = clipL, 2 = clipR
data class RigPath(
    val fill: String,
    val part: Int,
    val subpaths: List<DoubleArray>,
)
