package com.dalrenex.talk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.geometry.Rect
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
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Rewards

/**
 * The banana shop from home: the coin balance opens it, an item dearer than the balance stays
 * disabled, an affordable one is bought (the coins drop) and worn, a tap takes it off, and the
 * reset button takes the whole outfit off; the mascot shows the outfit on the shop's stage.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopTest {
    private val phone = "13700137002"
    /** The banana's colour in the wardrobe's art. */
    private val banana = 0xFFF4D03F.toInt()

    /** The colours that [view] draws inside [box] (all of it without one). */
    private fun pixels(view: View, box: Rect? = null): List<Int> {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val area = box ?: Rect(0f, 0f, view.width.toFloat(), view.height.toFloat())
        return (area.left.toInt() until area.right.toInt()).flatMap { x -> (area.top.toInt() until area.bottom.toInt()).map { y -> bitmap.getPixel(x, y) } }
    }

    /** The colours of the shop's stage (the shop is the top window). */
    private fun MainActivity.stagePixels() =
        pixels(windowViews().last(), nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "shop-stage" }.boundsInWindow)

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
        // The baboon on the stage holds it.
        app.waitUntil { stagePixels().any { it == banana } }
        // A tap on the worn item takes it off; once more puts it on again, for free.
        app.click("香蕉")
        app.waitUntil { "已拥有" in texts() }
        app.click("香蕉")
        app.waitUntil { "已穿戴" in texts() }
        // The reset takes the whole outfit off.
        app.click("恢复默认外观")
        app.waitUntil { "已拥有" in texts() && "恢复默认外观" !in texts() }
        assertNull(app.viewModel.wardrobe.getOutfit("baboon").hand)
        assertTrue("the banana is gone from the stage", app.stagePixels().none { it == banana })

        // The straw hat costs 30: tried on, its button says what is missing and stays disabled.
        app.click("帽子")
        app.click("草帽")
        app.waitUntil { "还差 30 个香蕉币" in texts() }
        val button = app.nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "还差 30 个香蕉币" } }
        assertTrue(SemanticsProperties.Disabled in button.config)
    }

    /** With 🍌 30, Tina's tile shows her outfit and slots; the hat bought there is hers, not the baboon's. */
    @Test
    fun tinasTileShowsHerOutfitAndItemsAndWhatIsBoughtThereIsHers() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13700137003")
        app.waitUntil { "本周目标 · 学 4 天" in texts() }
        Rewards.coins(backend, "13700137003", 30)
        app.viewModel.wardrobe.refreshIfStale()
        app.waitUntil { "🍌 30" in texts() }
        app.clickTag("home-coins")
        app.waitUntil { "shop-character:tina" in tags() }
        app.clickTag("shop-character:tina")
        // Tina's tile is the chosen one: her outfit and her slots (服装配色) show.
        app.waitUntil { "Tina的当前装扮" in texts() && "服装配色" in texts() }
        assertEquals(true, app.nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "shop-character:tina" }.config.getOrNull(SemanticsProperties.Selected))
        app.click("帽子")
        app.click("草帽")
        app.waitUntil { "🍌 30 · 兑换并穿上" in texts() }
        app.click("🍌 30 · 兑换并穿上")
        app.waitUntil { "已穿戴" in texts() }
        // The stand-in's state: Tina wears the hat, the baboon's outfit is as it was.
        assertEquals("straw_hat", app.viewModel.wardrobe.getOutfit("tina").head)
        assertNull(app.viewModel.wardrobe.getOutfit("baboon").head)
    }
}
