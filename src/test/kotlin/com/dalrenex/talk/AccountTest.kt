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
import stubs.backend.Backend

/** The account jobs, driven through the login form as a person would. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val phone = "13800138000"

    private fun MainActivity.logInWithCode(backend: Backend) {
        click("用验证码登录")
        type("login-phone", phone)
        clickTag("login-agree")
        click("获取验证码")
        waitUntil { backend.lastCode(phone) != null }
        type("login-code", backend.lastCode(phone)!!)
        click("登录")
        waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }
    }

    @Test
    fun aNewPhoneGetsACodeAndLogsInWithIt() = withStartedApp { app, backend ->
        app.logInWithCode(backend)
        assertTrue(app.viewModel.localStore.account() != null)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() = withStartedApp { app, backend ->
        val api = ApiClient(backend.baseUrl(), AccountSession())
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
        app.logInWithCode(backend)
        val restarted = startApp(backend)
        restarted.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }

        val session = AccountSession().apply { accept(app.viewModel.localStore.account()) }
        runBlocking { ApiClient(backend.baseUrl(), session).request("/api/app-auth/logout", JsonObject()) }
        val rejected = startApp(backend)
        rejected.waitUntil { viewModel.uiState.value.screen == HomeMode.LOGIN }
        assertTrue(rejected.viewModel.localStore.account() == null)
    }
}
