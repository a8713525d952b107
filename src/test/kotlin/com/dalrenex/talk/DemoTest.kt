/*
 * Starts MainActivity by hand rather than through withStartedApp, with the "demo" flag committed
 * to the "baboon-talk" preferences before the activity is built. It checks that home, the shelf
 * and book 27's study entry all work with no backend. AndroidKeyStoreStandIn.install() runs first,
 * ahead of setup.
 */
package com.dalrenex.talk

import android.content.Context
import app.lesson.HomeMode
import com.dalrenex.talk.core.int
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.keystore.AndroidKeyStoreStandIn

/** Demo mode: with the "demo" setting and no backend at all, the bundled shelf and its books open. */
@RunWith(RobolectricTestRunner::class)
class DemoTest {
    @Test
    fun demoModeOpensItsShelfAndABookWithNoBackend() {
        AndroidKeyStoreStandIn.install()
        // commit() writes synchronously, so the flag is already stored when setup() creates the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("baboon-talk", Context.MODE_PRIVATE)
            .edit().putBoolean("demo", true).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val app = controller.get()
            idle()
            app.waitUntil { "screen-home" in tags() }
            app.click("我的书架")
            app.waitUntil { "My Day" in texts() && "Snacks" in texts() }
            assertEquals(HomeMode.BOOKS, app.viewModel.uiState.value.screen)

            // The book's sheet, then study: its lesson comes from the bundle and becomes the selected book.
            app.clickTag("shelf-book-27")
            app.waitUntil { "shelf-entry-study" in tags() }
            app.clickTag("shelf-entry-study")
            // Waits until loading has finished and the local store's selectedBook preference
            // carries id 27.
            app.waitUntil {
                !viewModel.uiState.value.loading &&
                    (viewModel.localStore.feature("preferences", "selectedBook") as? JsonObject)?.int("id") == 27
            }
            assertNull(app.viewModel.uiState.value.message)
        } finally {
            // Tears the activity down and idles the looper in finally, so this runs even when an
            // assertion fails.
            controller.pause().stop().destroy()
            idle()
        }
    }
}
