/*
 * Parses the JSON resource once on first use; each call picks a theme by id, decides dark mode and
 * layers the theme's vars over the light or dark scale.
 */
package com.dalrenex.talk.core.ui

import Y2.a_2
import v2.r
import v2.*

/** Charge les themes H5 depuis /h5/theme-palette.json et resout chaque preference. */
object H5ThemePalettes {
    private val source: r by lazy {
        val stream = this::class.java.getResourceAsStream("/h5/theme-palette.json")!!
        stream.bufferedReader().use { reader -> a_2.Y(reader).f() }
    }

    private fun values(source: r): Map<String, String> =
        source.a.entries.associate { (name, value) -> name to value.i() }

    fun resolve(requested: String, prefersDark: Boolean): H5ThemePalette {
        val themes = source.p("themes").map { it.f() }
        // Unknown ids fall back to the first listed theme.
        val theme = themes.firstOrNull { it.get("id").asString == requested } ?: themes.first()
        val id = theme.get("id").asString
        // The auto theme follows prefersDark; others are dark only when flagged true.
        val dark = if (id == "auto") prefersDark else theme.o("dark")?.b() == true
        val scale = source.q(if (dark) "dark" else "light")
        val merged = LinkedHashMap<String, String>(values(scale))
        // Theme vars overwrite scale entries that share a token.
        theme.getAsJsonObject("vars")?.let { merged.putAll(values(it)) }
        return H5ThemePalette(id = id, dark = dark, values = merged)
    }
}
