/*
 * Checks LocalStore under Robolectric, which supplies the Application context: settings written
 * through one store read back through a new store on the same context, and the speech-rate setters
 * clamp values that are out of range.
 */
package com.dalrenex.talk.data

import org.robolectric.RuntimeEnvironment
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings that the app keeps in its preferences. */
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun settingsHoldAcrossANewStore() {
        val store = LocalStore(context)
        store.theme = "night"
        store.uiLanguage = "en"
        store.showChinese = true
        val reopened = LocalStore(context)
        assertEquals("night", reopened.theme)
        assertEquals("en", reopened.uiLanguage)
        assertEquals(true, reopened.showChinese)
    }

    @Test
    fun speechRatesStayBetweenSlowAndFast() {
        val store = LocalStore(context)
        // These show rate capped at 1.5 from above and phonRate held at 0.8 from below.
        store.rate = 2f
        assertEquals(1.5f, store.rate)
        store.phonRate = 0.5f
        assertEquals(0.8f, store.phonRate)
    }
}
