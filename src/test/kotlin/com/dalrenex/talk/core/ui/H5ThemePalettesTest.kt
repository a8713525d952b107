/*
 * Checks how H5ThemePalettes.resolve turns a theme setting and the system's dark-mode flag into a
 * palette: auto takes the flag, night is dark either way, an unknown setting gives auto, and
 * colours are read from the result by name with get.
 */
package com.dalrenex.talk.core.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which palette a theme setting resolves to. */
class H5ThemePalettesTest {
    @Test
    fun autoFollowsTheSystemAndNightIsAlwaysDark() {
        assertTrue(H5ThemePalettes.resolve("auto", true).dark)
        assertFalse(H5ThemePalettes.resolve("auto", false).dark)
        assertTrue(H5ThemePalettes.resolve("night", false).dark)
    }

    @Test
    fun anUnknownThemeFallsBackToTheFirstAndThemeValuesOverrideTheScale() {
        assertEquals("auto", H5ThemePalettes.resolve("no-such-theme", false).id)
        val cream = H5ThemePalettes.resolve("cream", false)
        assertEquals("#f6ecd6", cream.get("panel"))
        assertEquals("#ea2b2b", cream.get("bad"))
    }
}
