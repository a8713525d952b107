package com.dalrenex.talk

import app.lesson.HomeMode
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
        app.click("用验证码登录")
        app.type("login-phone", phone)
        app.clickTag("login-agree")
        app.click("获取验证码")
        app.waitUntil { backend.lastCode(phone) != null }
        app.type("login-code", backend.lastCode(phone)!!)
        app.click("登录")
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }
        assertTrue(app.viewModel.localStore.account() != null)
    }
}
