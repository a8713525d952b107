/*
 * Holds a 2D affine transform as the six SVG matrix values a to f and composes transforms by
 * multiplication; the default values give the identity.
 */
package com.dalrenex.talk.core.galrivio

data class WordSvgMatrix(
    val a: Double = 1.0,
    val b: Double = 0.0,
    val c: Double = 0.0,
    val d: Double = 1.0,
    val e: Double = 0.0,
    val f: Double = 0.0,
) {
    // Returns this matrix multiplied by r (r is applied first).
    operator fun times(r: WordSvgMatrix): WordSvgMatrix =
        WordSvgMatrix(a * r.a + c * r.b, r.b * d + r.a * b, c * r.d + a * r.c, r.d * d + r.c * b,
            c * r.f + a * r.e + e, d * r.f + b * r.e + f);

    /**
     * Lists the values in SVG order a, b, c, d, e, f.
     */
    fun values(): List<Double> = listOf(
                a, b, c, d, e, f);
}
