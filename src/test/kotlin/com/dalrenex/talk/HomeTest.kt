package com.dalrenex.talk

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen after a login, against the backend stand-in's data for the account. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val phone = "13700137000"

    @Test
    fun homeShowsTodaysTasksAfterALogin() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        // The stand-in lists three tasks for every day; the first is reading a book.
        app.waitUntil { "读一本绘本" in texts() }
        assertTrue("home-plan" in app.tags())
    }
}
