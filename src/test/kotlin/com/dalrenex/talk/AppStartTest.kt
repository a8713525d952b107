package com.dalrenex.talk

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start: with no saved account, MainActivity shows the login form. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsOnTheLoginForm() = withStartedApp { activity, _ ->
        val tags = activity.tags()
        assertTrue(tags.toString(), "login-phone" in tags && "login-agree" in tags)
        assertTrue(activity.texts().toString(), activity.texts().isNotEmpty())
    }
}
