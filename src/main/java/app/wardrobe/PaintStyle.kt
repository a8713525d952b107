package app.wardrobe

import android.graphics.Color

/**
 * The inherited SVG paint properties of an element; the defaults are SVG's initial values, which
 * the root starts from.
 */
data class PaintStyle(
    val fill: String = "#000000",
    val stroke: String = "none",
    val strokeWidth: Float = 1f,
    val strokeCap: String = "butt",
    val strokeJoin: String = "miter",
    val miterLimit: Float = 4f,
    val fillRule: String = "nonzero",
    val visibility: String = "visible",
    val fillOpacity: Double = 1.0,
    val strokeOpacity: Double = 1.0,
)

/**
 * An SVG colour as an ARGB int: "#rgb" is widened to "#rrggbb", "transparent" gives 0, and other
 * values ("#rrggbb", "#aarrggbb", colour names) are read by [Color.parseColor].
 */
fun String.parseColor(): Int {
    val value = trim()
    if (value.equals("transparent", ignoreCase = true)) return Color.TRANSPARENT
    if (value.length == 4 && value[0] == '#') {
        return Color.parseColor("#" + value.substring(1).map { "$it$it" }.joinToString(""))
    }
    return Color.parseColor(value)
}
