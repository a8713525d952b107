/*
 * Provides H5 theme palettes to Compose and turns palette entries into Compose colours. applyTheme
 * resolves a palette from a token and a dark flag and provides it through LocalH5ThemePalette.
 * tokenColor and paletteColors read that local; when nothing provides it, they resolve the "auto"
 * palette and treat the theme as dark when the Material surface luminance is below 0.5. Every
 * colour string passes through parseCssColor.
 */
@file:JvmName("H5ThemeColors")

package app.h5ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import app.words.ui.isDarkTheme
import com.dalrenex.talk.core.ui.H5ThemePalette
import com.dalrenex.talk.core.ui.H5ThemePalettes

/**
 * Null until applyTheme provides a palette, so readers must fall back themselves.
 */
val LocalH5ThemePalette = staticCompositionLocalOf<H5ThemePalette?> { null }

@Composable
fun applyTheme(
    token: String,
    dark: Boolean = isDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Keyed on both inputs, so the palette is resolved again only when the token or the dark flag
    // changes.
    val palette = remember(token, dark) { H5ThemePalettes.resolve(token, dark) }
    CompositionLocalProvider(LocalH5ThemePalette provides palette, content = content)
}

@Composable
fun tokenColor(token: String): Color {
    // Darkness is inferred from the surface colour, not from isDarkTheme(); a surface of luminance
    // 0.2, for example, counts as dark.
    val dark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
    val palette = LocalH5ThemePalette.current ?: remember(dark) {
        H5ThemePalettes.resolve("auto", dark)
    }
    // Cached per palette and token, so recomposing with the same pair reuses the parsed Color.
    return remember(palette, token) { parseCssColor(palette[token]) }
}

@Composable
fun paletteColors(): LoadingThemeColors = LocalH5ThemePalette.current.let { palette ->
    val inferredDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
    val safePalette = palette ?: remember(inferredDark) {
        H5ThemePalettes.resolve("auto", inferredDark)
    }
    // Ids not listed fall back to colours picked by the palette's dark flag, and accent depends
    // only on that flag.
    remember(safePalette) {
        val dark = safePalette.dark
        LoadingThemeColors(
            primary = parseCssColor(
                when (safePalette.id) {
                    "lavender" -> "#e0daf5"
                    "sky" -> "#d6e9f8"
                    "peach" -> "#f6dbd0"
                    "mint" -> "#d1ebdb"
                    "cream" -> "#efe4cc"
                    "mist" -> "#dfe4ea"
                    "graphite" -> "#323236"
                    else -> if (dark) "#24353d" else "#eceff2"
                },
            ),
            surface = parseCssColor(
                when (safePalette.id) {
                    "lavender" -> "#f1eefc"
                    "sky" -> "#e9f4fd"
                    "peach" -> "#fdf0ea"
                    "mint" -> "#e7f7ed"
                    "cream" -> "#faf2e0"
                    "mist" -> "#eff2f6"
                    "graphite" -> "#3f3f45"
                    else -> if (dark) "#2f444f" else "#f8fafb"
                },
            ),
            reveal = parseCssColor(if (safePalette.id == "graphite") "rgba(255, 214, 70, .14)" else if (dark) "rgba(255, 200, 0, .14)" else "rgba(255, 200, 0, .20)"),
            muted = parseCssColor(if (safePalette.id == "graphite" || dark) "rgba(255, 255, 255, .10)" else "rgba(0, 0, 0, .07)"),
            accent = parseCssColor(if (dark) "#58cc02" else "#3d9a00"),
            dark = dark,
        )
    }
}

/** The loading colours in the order the class takes them: skeleton base and shine, halo, track, bar. */
private fun LoadingThemeColors(primary: Color, surface: Color, reveal: Color, muted: Color, accent: Color, dark: Boolean) =
    LoadingThemeColors(primary.value.toLong(), surface.value.toLong(), reveal.value.toLong(), muted.value.toLong(), accent.value.toLong(), dark)

fun parseCssColor(css: String): Color {
    // Any string containing '#' goes to Android's parser, which throws unless it is a hex form it
    // accepts.
    if (css.contains('#')) {
        return Color(android.graphics.Color.parseColor(css))
    }

    // Otherwise the whole trimmed text must be rgb(...) or rgba(...); anything else makes error()
    // throw an IllegalStateException.
    val match = Regex("""rgba?\(([^)]+)\)""").matchEntire(css.trim())
        ?: error("Unsupported original color $css")
    val parts = match.groupValues[1].split(',').map { it.trim().toFloat() }
    // Three or four numbers are required. Channels are divided by 255, and alpha is taken as given
    // with a default of 1. For example, "rgba(255, 200, 0, .14)" gives red 1, green about 0.784,
    // blue 0 and alpha 0.14.
    require(parts.size in 3..4)
    return Color(
        red = parts[0] / 255f,
        green = parts[1] / 255f,
        blue = parts[2] / 255f,
        alpha = parts.getOrElse(3) { 1f },
    )
}

/** Text of a packed colour value, as Color prints it. */
fun colorText(value: Long): String = Color(value.toULong()).toString()
