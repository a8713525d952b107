package app.wardrobe

import com.dalrenex.talk.core.wardrobe.RigMatrix

/**
 * Identity affine transform, so multiply(IDENTITY, m) and multiply(m, IDENTITY) both equal m.
 */
val IDENTITY = RigMatrix(1.0, 0.0, 0.0, 1.0, 0.0, 0.0)

/** Concatenates two affine transforms: the result applies [b] first, then [a]. */
fun multiply(a: RigMatrix, b: RigMatrix): RigMatrix = RigMatrix(
    a.a * b.a + a.c * b.b,
    a.b * b.a + a.d * b.b,
    a.a * b.c + a.c * b.d,
    a.b * b.c + a.d * b.d,
    a.a * b.e + a.c * b.f + a.e,
    a.b * b.e + a.d * b.f + a.f,
)

val NUMBER_PATTERN = Regex("""[-+]?(?:\d*\.\d+|\d+\.?\d*)(?:[eE][-+]?\d+)?""")
/**
 * Captures a function name and its argument text. For example, "rotate(30 5 5)" yields "rotate"
 * and "30 5 5"; arguments cannot contain ')'.
 */
val TRANSFORM_PATTERN = Regex("""([a-zA-Z]+)\s*\(([^)]*)\)""")

/** Extracts every decimal number (optionally signed, with exponent) from [source]. */
fun parseNumbers(source: String): List<Double> {
    return NUMBER_PATTERN.findAll(source).map { it.value.toDouble() }.toList()
}

/** The affine transform as an Android [android.graphics.Matrix]. */
fun RigMatrix.toMatrix(): android.graphics.Matrix = android.graphics.Matrix().apply {
    setValues(floatArrayOf(a.toFloat(), c.toFloat(), e.toFloat(), b.toFloat(), d.toFloat(), f.toFloat(), 0f, 0f, 1f))
}
