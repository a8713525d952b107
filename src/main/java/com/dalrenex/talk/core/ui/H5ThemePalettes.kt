package com.dalrenex.talk.core.ui

import com.google.gson.JsonParser
import com.google.gson.JsonObject as r

/** Charge les themes H5 depuis /h5/theme-palette.json et resout chaque preference. */
object H5ThemePalettes {
    private val source: r by lazy {
        // Loaded once on first use; a missing resource throws.
        val stream = this::class.java.getResourceAsStream("/h5/theme-palette.json")!!
        stream.bufferedReader().use { reader -> JsonParser.parseReader(reader).asJsonObject }
    }

    private fun values(source: r): Map<String, String> =
        source.entrySet().associate { (name, value) -> name to value.asString }

    fun resolve(requested: String, prefersDark: Boolean): H5ThemePalette {
        val themes = source.getAsJsonArray("themes").map { it.asJsonObject }
        // An unknown id falls back to the first theme; an empty list throws.
        val theme = themes.firstOrNull { it.get("id").asString == requested } ?: themes.first()
        val id = theme.get("id").asString
        // A missing dark flag counts as light.
        val dark = if (id == "auto") prefersDark else theme.get("dark")?.asBoolean == true
        val scale = source.getAsJsonObject(if (dark) "dark" else "light")
        // Scale values go in first so the theme's vars override matching keys.
        val merged = LinkedHashMap<String, String>(values(scale))
        theme.getAsJsonObject("vars")?.let { merged.putAll(values(it)) }
        return H5ThemePalette(id = id, dark = dark, values = merged)
    }
}
