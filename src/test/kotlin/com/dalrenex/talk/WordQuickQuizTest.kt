package com.dalrenex.talk

import app.lesson.HomeMode
import app.words.LoadState
import com.dalrenex.talk.core.words.QuestionDeadline
import com.dalrenex.talk.core.words.WordMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The quick word quiz job: from a stage review on the map, each question counts down and times out when left alone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class WordQuickQuizTest {
    private val phone = "13800138014"

    @Test
    fun theQuickQuizCountsDownAndTimesOutAQuestionLeftAlone() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.openStageReview()
        app.clickTag("stage-quick:review:101-102-103")

        // The three books' words, one quick question each, the first one counting down.
        val words = app.viewModel.words
        app.waitUntil { words.start?.mode == WordMode.QUICK && words.state in setOf(LoadState.STEP, LoadState.FEEDBACK) && "words-quick-timer" in tags() }
        assertEquals(HomeMode.WORDS, app.viewModel.uiState.value.screen)
        assertEquals(WordMode.QUICK, words.start!!.mode)
        assertEquals(12, words.queue!!.total)
        val first = words.currentItem()!!
        val frame = words.quickFrame()!!
        assertEquals(QuestionDeadline.quickDurationMillis(words.kind.wire), frame.durationMillis)

        // Left alone, the question runs out of time (the test's frames move the clock on): it is
        // answered wrong and its countdown stops at zero.
        app.waitUntil { words.state == LoadState.FEEDBACK }
        assertTrue(words.currentItem() === first)
        assertFalse(words.result!!.pass)
        assertTrue("时间到" in app.texts())
        val stopped = words.quickFrame()!!
        assertTrue(stopped.frozen && stopped.remainingMillis == 0L && stopped.fraction == 0f)
        assertTrue(android.os.SystemClock.uptimeMillis() >= stopped.deadlineAtMillis)

        // On to the next question, which counts down afresh from its own start.
        app.click("继续")
        app.waitUntil { words.currentItem() !== first }
        assertTrue(words.quickFrame()!!.startedAtMillis >= stopped.deadlineAtMillis)
        assertEquals(1, words.queue!!.done)
    }
}
