package com.dalrenex.talk.core.wardrobe

// affine [a,b,c,d,e,f]: x' = a·x + c·y + e ; y' = b·x + d·y + f
data class RigMatrix(
    val a: Double,
    val b: Double,
    val c: Double,
    val d: Double,
    val e: Double,
    val f: Double,
)
