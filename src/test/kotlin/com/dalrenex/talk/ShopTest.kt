package com.dalrenex.talk

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The banana shop from home: the coin balance opens it, an item dearer than the balance stays
 * disabled, an affordable one is bought (the coins drop) and worn, a tap takes it off, and the
 * reset button takes the whole outfit off; the mascot shows the outfit on the shop's stage.
 */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val phone = "13700137002"

    @Test
    fun theWalletOpensTheShopWhereAnItemIsBoughtWornTakenOffAndReset() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "本周目标 · 学 4 天" in texts() }
        StudyHostAdapter(app.viewModel, 0).saveProgress(ProgressRecord("book:101", 101, true, 3, 1, JsonObject(), System.currentTimeMillis()))
        app.waitUntil { "领取今天的任务奖励" in texts() }
        app.click("领取今天的任务奖励")
        app.waitUntil { "🍌 10" in texts() }

        app.clickTag("home-coins")
        // The recommended item, the banana, is tried on: bought, the coins drop and the baboon wears it.
        app.waitUntil { "🍌 10 · 兑换并穿上" in texts() }
        app.click("🍌 10 · 兑换并穿上")
        app.waitUntil { "已穿戴" in texts() && "🍌 0" in texts() }
        assertEquals("banana", app.viewModel.wardrobe.getOutfit("baboon").hand)
        // A tap on the worn item takes it off; once more puts it on again, for free.
        app.click("香蕉")
        app.waitUntil { "已拥有" in texts() }
        app.click("香蕉")
        app.waitUntil { "已穿戴" in texts() }
        // The reset takes the whole outfit off.
        app.click("恢复默认外观")
        app.waitUntil { "已拥有" in texts() && "恢复默认外观" !in texts() }
        assertNull(app.viewModel.wardrobe.getOutfit("baboon").hand)

        // The straw hat costs 30: tried on, its button says what is missing and stays disabled.
        app.click("帽子")
        app.click("草帽")
        app.waitUntil { "还差 30 个香蕉币" in texts() }
        val button = app.nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "还差 30 个香蕉币" } }
        assertTrue(SemanticsProperties.Disabled in button.config)
    }
}
