@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.dalrenex.talk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Rewards

/** Home's weekly goal and task rewards, logged in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private val phone = "13700137001"


    /** What a finished lesson saves: a done record of today ([key] "book:101"), which also checks today in. */
    private fun MainActivity.finishABook(key: String = "book:101") =
        StudyHostAdapter(viewModel, 0).saveProgress(ProgressRecord(key, 101, true, 3, 1, JsonObject(), System.currentTimeMillis()))

    @Test
    fun theWeekIsSetToThreeDaysCheckedInAndItsRewardClaimed() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "本周目标 · 学 4 天" in texts() }
        app.click("制定计划")
        app.click("3 天")
        app.waitUntil { "本周目标 · 学 3 天" in texts() && "还差 3 天 · 达标得 🍌 30" in texts() }
        // Two other days of this week were studied on another device; today is checked in here.
        val today = LocalDate.now()
        Rewards.studied(backend, phone, *DayOfWeek.values().map { today.with(it) }.filter { it != today }.take(2).toTypedArray())
        app.finishABook()
        app.waitUntil { "本周目标达成，领取 🍌 30" in texts() }
        app.click("本周目标达成，领取 🍌 30")
        app.waitUntil { "本周奖励已领取 🍌 +30" in texts() && "🍌 30" in texts() }
    }

    @Test
    fun finishedTasksAreClaimedOnceAndTheCoinsCountUp() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "本周目标 · 学 4 天" in texts() }
        app.finishABook()
        app.waitUntil { "领取今天的任务奖励" in texts() }
        app.click("领取今天的任务奖励")
        // One finished task of three: 10 coins, counted up on the home balance; nothing is left to claim.
        app.waitUntil { "🍌 10" in texts() }
        assertTrue("领取今天的任务奖励" !in app.texts())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tasksThatRaiseTheLevelShowTheCelebrationWithItsReward() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "本周目标 · 学 4 天" in texts() }
        // The shop's state gives the level before the claim (1).
        app.viewModel.wardrobe.refreshIfStale()
        app.waitUntil { viewModel.uiState.value.shopState?.has("level") == true }
        listOf("book:101", "words:101", "review:101").forEach { app.finishABook(it) }
        app.waitUntil { "领取今天的任务奖励" in texts() && viewModel.localStore.outbox(viewModel.accountSession.account!!.user.id).isEmpty() }
        app.click("领取今天的任务奖励")
        // Three tasks: 30 coins and 120 growth, level 2, whose reward adds 20 coins. The celebration
        // is a dialog, in a window of its own.
        app.waitUntil { dialogTexts().containsAll(listOf("2", "太棒啦～")) }
        // The celebration is drawn on its pale circle (the light theme's tint).
        val window = ShadowDialog.getLatestDialog().window!!.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        assertTrue(0xFFFFF4CC.toInt() in IntArray(window.width * window.height).also { bitmap.getPixels(it, 0, window.width, 0, 0, window.width, window.height) })
        val close = dialogNodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "太棒啦～" } }
        generateSequence(close) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        app.waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true && "🍌 50" in texts() }
    }

    private fun dialogNodes(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        fun View.root(): RootForTest? = this as? RootForTest ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).root() } }
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { all += node; node.children.forEach(::walk) }
        dialog.window!!.decorView.root()?.semanticsOwner?.rootSemanticsNode?.let(::walk)
        return all
    }

    private fun dialogTexts(): List<String> =
        dialogNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}
