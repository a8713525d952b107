package com.dalrenex.talk

import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The shop's rules (ShopViewModel with the stand-in's shop): coins earned on home buy an item that
 * the baboon then wears, wearing it again takes it off, and an item dearer than the balance is
 * never asked for.
 */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val phone = "13700137002"

    @Test
    fun anAffordableItemIsBoughtWornAndTakenOffWhileADearerOneIsRefused() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "本周目标 · 学 4 天" in texts() }
        StudyHostAdapter(app.viewModel, 0).saveProgress(ProgressRecord("book:101", 101, true, 3, 1, JsonObject(), System.currentTimeMillis()))
        app.waitUntil { "领取今天的任务奖励" in texts() }
        app.click("领取今天的任务奖励")
        app.waitUntil { "🍌 10" in texts() }

        val shop = app.viewModel.wardrobe
        shop.refreshIfStale()
        app.waitUntil { shop.getCoinBalance() == 10 && shop.getItems().isNotEmpty() }
        val glasses = shop.getItems().first { it.code == "sunglasses" }
        shop.attemptPurchase(glasses, false)
        assertFalse("a purchase beyond the balance is not sent", shop.isPending())

        shop.attemptPurchase(shop.getItems().first { it.code == "banana" }, false)
        app.waitUntil { !shop.isPending() && shop.getOutfit("baboon").hand == "banana" }
        assertEquals(0.0, app.viewModel.uiState.value.walletCoins)
        app.waitUntil { "🍌 0" in texts() }

        // Owned and worn: choosing it again takes it off, for free.
        shop.attemptPurchase(shop.getItems().first { it.code == "banana" }, false)
        app.waitUntil { !shop.isPending() && shop.getOutfit("baboon").hand == null }
        assertNull(shop.getOutfit("baboon").head)
        assertEquals(0, shop.getCoinBalance())
    }
}
