package com.dalrenex.talk

import android.Manifest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The app's start: with no saved account, MainActivity shows the login form. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsOnTheLoginForm() = withStartedApp { activity, _ ->
        val tags = activity.tags()
        assertTrue(tags.toString(), "login-phone" in tags && "login-agree" in tags)
        assertTrue(activity.texts().toString(), activity.texts().isNotEmpty())
    }

    @Test
    fun aMicrophoneGrantReachesTheViewModelOnTheNextStart() = withStartedApp { app, _ ->
        assertFalse(app.viewModel.uiState.value.micReady)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Recreating needs the new window's frame at once (its focus is set right after).
        ShadowChoreographer.setPaused(false)
        app.recreate()
        idle()
        assertTrue(app.viewModel.uiState.value.micReady)
    }
}
