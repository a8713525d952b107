/*
 * Holds a palette plus a dark-mode flag and maps keys to colours. The role getters return palette
 * fields unchanged. channelFor maps an activity key to one palette colour. schemeFor maps a state
 * key to a foreground and background pair.
 */
package app.progress

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * Equality and copy cover only the constructor fields, dark included; the role getters are
 * computed and never stored.
 */
data class ProgressColors(
    val paper: Color,
    val ink: Color,
    val muted: Color,
    val faint: Color,
    val line: Color,
    val sand: Color,
    val blue: Color,
    val green: Color,
    val gold: Color,
    val teal: Color,
    val pink: Color,
    val dark: Boolean,
) {
    // The names the progress screens draw with.
    val card: Color get() = paper
    val text: Color get() = ink
    val subtext: Color get() = muted
    val accent: Color get() = blue
    val review: Color get() = gold

    // Colour for an activity key; unknown keys fall back to pink.
    fun channelFor(activity: String): Color = when (activity) {
        "f" -> blue
        "l" -> green
        "m" -> gold
        "ph" -> teal
        else -> pink
    }

    // Foreground and background colour for a state key, picked for light or dark mode.
    fun schemeFor(state: String): Pair<Color, Color> {
        // The flag is read once; every listed key picks its Long colour constants by it, while the
        // fallback blends palette colours instead.
        val f = dark
        // Keys sharing a case give identical pairs, such as "g" and "done". "" and "b" match in
        // light mode but differ in dark foreground. Unknown keys blend: the foreground lies 80% of
        // the way from ink to pink, and the background 16% from paper toward pink.
        return when (state) {
            "" -> Pair(
                Color(if (f) 4286631663L else 4278939558L),
                Color(if (f) 4279644477L else 4292275963L),
            )
            "b" -> Pair(
                Color(if (f) 4279467957L else 4278939558L),
                Color(if (f) 4279644477L else 4292275963L),
            )
            "g",
            "done",
            -> Pair(
                Color(if (f) 4286174772L else 4281103104L),
                Color(if (f) 4280236567L else 4292670408L),
            )
            "t",
            "teal",
            -> Pair(
                Color(if (f) 4284471499L else 4279466608L),
                Color(if (f) 4279711798L else 4292670962L),
            )
            "y",
            "gold",
            -> Pair(
                Color(if (f) 4293240064L else 4291399424L),
                Color(if (f) 4282004503L else 4294964428L),
            )
            "o" -> Pair(
                Color(if (f) 4294945587L else 4289090304L),
                Color(if (f) 4282002454L else 4294962388L),
            )
            "lesson",
            "p",
            -> Pair(
                Color(if (f) 4292323583L else 4286201774L),
                Color(if (f) 4281213504L else 4294174972L),
            )
            else -> Pair(
                lerp(ink, pink, 0.8f),
                lerp(paper, pink, 0.16f),
            )
        }
    }
}
