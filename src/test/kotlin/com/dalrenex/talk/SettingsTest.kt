/*
 * Drives one logged-in account to the settings sheet, switches the translation mode to always
 * show, logs out from the sheet, then starts a second app against the same backend to confirm that
 * choice and the login form both return. `withStartedApp` supplies the activity and backend. The
 * `waitUntil` blocks run with the activity as receiver, so `viewModel`, `tags()` and `texts()`
 * inside them refer to the activity.
 */
package com.dalrenex.talk

import app.lesson.HomeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings sheet: a setting changed there is stored, and logging out from it shows the login form. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val phone = "13800138001"

    @Test
    fun aChangedSettingHoldsAfterLogoutAndARestart() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }

        app.clickTag("home-settings")
        app.waitUntil { "settings-sheet" in tags() }
        app.click("总是显示")
        // The tap changes the view model's state at once, so this is checked without waiting.
        assertEquals("always", app.viewModel.uiState.value.translationMode)
        app.click("退出登录")
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.LOGIN && "用验证码登录" in texts() }
        assertTrue("settings-sheet" !in app.tags())

        // Only the backend is shared with the first app; `assertNotSame` then shows the mode below
        // was not read back from the first run's view model.
        val again = startApp(backend)
        assertNotSame(app.viewModel, again.viewModel)
        assertEquals("always", again.viewModel.uiState.value.translationMode)
        assertTrue(again.viewModel.uiState.value.chinese)
        assertTrue("用验证码登录" in again.texts())
    }
}
