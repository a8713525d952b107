/*
 * Holds a resolved theme's token-to-color map.
 */
package com.dalrenex.talk.core.ui

/** Couleurs d'un theme H5. */
data class H5ThemePalette(
    val id: String,
    val dark: Boolean,
    val values: Map<String, String>,
) {
    /**
     * Missing tokens throw rather than returning null.
     */
    operator fun get(token: String): String = values.getValue(token)
}
