package com.dalrenex.talk

import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.Rewards

/** Home's weekly goal and task rewards, logged in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private val phone = "13700137001"

    /** The claim buttons shine without end: frames come one per 16 ms of the looper's clock, not at once. */
    @Before
    fun frames() = ShadowChoreographer.setPaused(true)

    /** What a finished lesson saves: a done book record of today, which also checks today in. */
    private fun MainActivity.finishABook() =
        StudyHostAdapter(viewModel, 0).saveProgress(ProgressRecord("book:101", 101, true, 3, 1, JsonObject(), System.currentTimeMillis()))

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
}
