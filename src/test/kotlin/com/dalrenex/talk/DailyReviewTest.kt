/*
 * Exercises the daily review from home's 综合复习 entry: eight questions with one wrong pick, the
 * halfway break and the stars report, plus a failed load that recovers through 重试. The
 * ReviewSession is taken from currentQueue() right after the click and read throughout, so the
 * test watches its kind, grammarState and messages as well as the screen.
 */
package com.dalrenex.talk

import app.lesson.HomeMode
import app.review.ReviewSession
import app.review.report
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The daily mixed review job: from home's entry through its questions to the stars report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class DailyReviewTest {
    private val phone = "13800138021"

    @Test
    fun theDailyReviewRunsThroughItsQuestionsToItsReport() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "综合复习" in texts() }
        app.click("综合复习")
        val session = app.viewModel.currentQueue() as ReviewSession
        assertEquals(HomeMode.DAILY_REVIEW, app.viewModel.uiState.value.screen)
        assertEquals("daily", session.source)

        // Eight questions, one at a time with its place in the run; the first answered wrong once.
        var asked = 0
        while (true) {
            // Waits for the report, or for the next question's progress line together with a fresh
            // state that is unsolved with no wrong picks, so the previous question's state is not
            // taken for the new one.
            app.waitUntil { session.kind == "report" || "复习进度 · 第 ${asked + 1} / 8 题" in texts() && session.grammarState?.let { !it.solved && it.wrong.isEmpty() } == true }
            if (session.kind == "report") break
            val state = session.grammarState!!
            asked++
            val answer = state.spec.get("answer").asString
            if (asked == 1) {
                // Picks the first option that is not the answer, so the whole run has exactly one
                // wrong pick; the 7 of 8 right first time checked below comes from this.
                app.click(state.spec.getAsJsonArray("options").map { it.asString }.first { it != answer })
                app.waitUntil { session.grammarState?.wrong?.size == 1 }
                assertTrue("task-option:${state.spec.getAsJsonArray("options").map { it.asString }.first { it != answer }}:wrong" in app.tags())
            }
            app.click(answer)
            // Also passes when grammarState is null, as it may be once the session has moved past
            // the question.
            app.waitUntil { session.grammarState?.solved != false }
            if (asked == 4) {
                // Halfway: a break of six seconds after the teacher's line, which the clock is moved over.
                app.waitUntil { "已经做完一半啦，继续加油！" in texts() }
                // Advances the main looper's clock past the break so its delayed continuation runs
                // at once.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            }
        }
        assertEquals(8, asked)
        // The halfway break, the summary, and the completion posted once every answer was sent.
        val lines = session.messages.map { it.zh }
        assertTrue("已经做完一半啦，继续加油！" in lines)
        assertTrue("综合复习做完啦！8 道题一次答对 7 道，答错的也都改对了。" in lines)
        val report = session.report!!
        assertTrue(report.done)
        // One question of eight missed on its first try gives 2 stars here.
        assertEquals(2, report.stars)
        assertEquals(7, report.right)
        app.waitUntil { "report-stars:2" in tags() }
        assertTrue("今天的综合复习完成啦！" in app.texts() && "一次答对 7 / 8" in app.texts())
        app.click("回到首页")
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME }
    }

    @Test
    fun aReviewThatFailsToLoadOffersARetry() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "综合复习" in texts() }
        backend.down()
        app.click("综合复习")
        val session = app.viewModel.currentQueue() as ReviewSession
        app.waitUntil { session.kind == "error" && "重试" in texts() }
        assertTrue(session.messages.none { it.kind == "task" } && session.grammarState == null)
        backend.up()
        app.click("重试")
        app.waitUntil { "复习进度 · 第 1 / 8 题" in texts() && session.grammarState != null }
        assertEquals("", session.errorMessage)
    }
}
