/*
 * Drives the account flows end to end through MainActivity and the backend that withStartedApp
 * hands in. It covers a code login that reaches home with a saved account, and a password login
 * that shows the server's message while the screen stays on LOGIN. It also covers restarts that
 * restore the saved account until the server has logged its token out. Logins go through the form,
 * while setup and logout call ApiClient directly with their own AccountSession.
 */
package com.dalrenex.talk

import app.lesson.HomeMode
import com.dalrenex.talk.data.AccountSession
import com.dalrenex.talk.data.ApiClient
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account jobs, driven through the login form as a person would. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val phone = "13800138000"

    @Test
    fun aNewPhoneGetsACodeAndLogsInWithIt() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }
        assertTrue(app.viewModel.localStore.account() != null)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() = withStartedApp { app, backend ->
        val api = ApiClient(backend.baseUrl(), AccountSession())
        // Registers the phone through the API with the code the backend last issued, before
        // setPassword is applied to that account.
        runBlocking {
            api.requestCode(phone)
            api.login(phone, backend.lastCode(phone), false)
        }
        backend.setPassword(phone, "secret1")
        app.type("login-phone", phone)
        app.type("login-password", "secret2")
        app.clickTag("login-agree")
        app.click("登录")
        app.waitUntil { "密码错误" in texts() }
        assertTrue(app.viewModel.uiState.value.screen == HomeMode.LOGIN)
    }

    @Test
    fun aRestartRestoresTheAccountUntilTheServerRejectsItsToken() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }
        val restarted = restartApp(backend)
        restarted.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }

        // Logs out with the stored account's credentials, so the next start, whose restore the
        // server refuses, ends on LOGIN with the stored account cleared.
        val session = AccountSession().apply { accept(app.viewModel.localStore.account()) }
        runBlocking { ApiClient(backend.baseUrl(), session).request("/api/app-auth/logout", JsonObject()) }
        val rejected = restartApp(backend)
        rejected.waitUntil { viewModel.uiState.value.screen == HomeMode.LOGIN }
        assertTrue(rejected.viewModel.localStore.account() == null)
    }
}
