/*
 * Tests ApiClient's account calls against an in-process Backend, stopped after each test. A failed
 * call reaches the test as a LearningFailure carrying the server's status, code and message;
 * failure runs a suspend block and returns the one it threw.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.LearningFailure
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import stubs.backend.Backend

/** The account calls of the backend client, against the stand-in backend. */
class ApiClientTest {
    private val backend = Backend.start(0)
    private val session = AccountSession()
    private val api = ApiClient(backend.baseUrl(), session)
    private val phone = "13800138000"

    @After
    fun stop() = backend.stop()

    /**
     * If the block returns, fail throws an AssertionError that escapes the catch; the throw after
     * it only gives the try body the type Nothing so both branches are LearningFailure.
     */
    private fun failure(block: suspend () -> Unit): LearningFailure = runBlocking {
        try {
            block()
            fail("expected a LearningFailure")
            throw AssertionError()
        } catch (failure: LearningFailure) {
            failure
        }
    }

    @Test
    fun codeLoginGivesTheAccountThatMeReturns() = runBlocking {
        val sent = api.requestCode(phone).asJsonObject
        assertEquals(60, sent["resendAfterSeconds"].asInt)
        val account = api.login(phone, backend.lastCode(phone), false)
        session.accept(account)
        assertEquals(account.user.id, api.me().id)
    }

    @Test
    fun wrongCodeAndWrongPasswordCarryTheServersMessage() {
        runBlocking { api.requestCode(phone) }
        // Chooses a six-digit code sure to differ from the issued one.
        val wrong = if (backend.lastCode(phone) == "000000") "111111" else "000000"
        val wrongCode = failure { api.login(phone, wrong, false) }
        assertEquals(400, wrongCode.status)
        assertEquals("验证码错误或已过期", wrongCode.message)

        // A wrong code leaves the issued one in place, so this login succeeds and registers the
        // user that setPassword needs.
        runBlocking { api.login(phone, backend.lastCode(phone), false) }
        backend.setPassword(phone, "secret1")
        assertEquals("密码错误", failure { api.login(phone, "secret2", true) }.message)
    }

    @Test
    fun logoutRevokesTheToken() = runBlocking {
        api.requestCode(phone)
        session.accept(api.login(phone, backend.lastCode(phone), false))
        api.request("/api/app-auth/logout", JsonObject())
        val afterLogout = failure { api.me() }
        assertEquals(401, afterLogout.status)
        assertEquals("auth_required", afterLogout.code)
    }

    @Test
    fun acceptingTheSameAccountAgainMakesEarlierOwnersStale() = runBlocking {
        api.requestCode(phone)
        val account = api.login(phone, backend.lastCode(phone), false)
        session.accept(account)
        val owner = session.owner()
        // Accepting again gives a new owner, so the earlier one is no longer current.
        session.accept(account)
        assertFalse(session.current(owner))
    }
}
