package com.dalrenex.talk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Membership

/**
 * The membership job: a call refused with membership_expired opens the renewal sheet with the
 * companion teacher's QR code; refreshing finds nothing until the stand-in's admin call renews.
 */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {
    private val phone = "13600136001"

    @Test
    fun anExpiredAccountSeesTheSheetAndRenewsOnlyOnceTheServerHas() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() && !viewModel.uiState.value.loading }
        assertTrue("membership-sheet" !in app.tags())

        // The 7-day trial ends; the shelf's request is refused.
        Membership.expire(backend, phone)
        app.click("我的书架")
        app.waitUntil { "membership-qr" in tags() }
        assertTrue("免费体验结束了" in app.texts())

        // Home's strip under the sheet says the same.
        assertTrue("免费体验结束了，找老师领 7 天体验卡" in app.texts())

        // Nothing was renewed yet: the refresh says so and the sheet stays.
        app.click("我已领卡，刷新会员")
        app.waitUntil { "还没查到新的会员卡，老师发卡后再点一次" in texts() }
        assertTrue("membership-sheet" in app.tags())

        // The teacher sends a card; the same refresh now closes the sheet, and the account reloads
        // as an active member without the strip.
        Membership.renew(backend, phone, 30)
        app.click("我已领卡，刷新会员")
        app.waitUntil { "membership-sheet" !in tags() && "免费体验结束了，找老师领 7 天体验卡" !in texts() }
        assertEquals("active", app.viewModel.uiState.value.user?.raw?.get("membershipStatus")?.asString)
    }
}
