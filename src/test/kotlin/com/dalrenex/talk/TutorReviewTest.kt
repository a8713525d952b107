/*
 * Drives the tutor-class review on tall screens in two runs: one completes every task and reaches
 * the report, the other leaves after the first task appears. The full run loops on the shared
 * `tutorReview` session. Each pass waits for a fresh task, acts on its kind, then waits for the
 * session to move on. Text-to-speech is marked initialised before login in both tests. Each test
 * uses its own phone number.
 */
package com.dalrenex.talk

import android.speech.tts.TextToSpeech
import app.lesson.HomeMode
import app.review.report
import com.dalrenex.talk.core.Reading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowTextToSpeech

/** The tutor-class review job: from home's tutor row through its sections to done, and the row shows ✓ 学完. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class TutorReviewTest {
    /**
     * Each test starts with `Microphone` installed as the recording source for the practice-record
     * taps.
     */
    @Before
    fun microphoneAndSpeakers() = useMicrophoneAndSpeakers(Microphone)

    /**
     * The audio source is cleared after each test so no later test reads from it.
     */
    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    @Test
    fun theTutorReviewRunsFromItsHomeRowToDone() = withStartedApp { app, backend ->
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        app.logInWithCode(backend, "13800138031")
        app.waitUntil { "home-plan-tutor" in tags() && "Amy的课后复习" in texts() && "开始" in texts() }
        app.clickTag("home-plan-tutor")
        // The same session object is read throughout, so the loop sees task changes without
        // fetching it again.
        val session = app.viewModel.tutorReview
        assertEquals(HomeMode.TUTOR_REVIEW, app.viewModel.uiState.value.screen)

        var read = 0
        var chosen = 0
        var ordered = 0
        while (true) {
            // The wait ends on one of three states: the report, a grammar task with nothing
            // solved, checked, wrong or placed yet, or a read-aloud task whose record button is
            // showing. Demanding the empty grammar state keeps the loop from acting on a task that
            // still shows the previous answer.
            app.waitUntil {
                session.kind == "report" ||
                    session.grammarState?.let { !it.solved && !it.checking && it.wrong.isEmpty() && it.placed.isEmpty() } == true ||
                    session.currentTask != null && session.kind == "ready" && "practice-record" in tags()
            }
            if (session.kind == "report") break
            val state = session.grammarState
            // A null grammar state means the current task is read aloud.
            if (state == null) {
                // A word, sentence or example read aloud: tapped to record, tapped again once read.
                val task = session.currentTask!!
                read++
                Microphone.take()
                app.clickTag("practice-record")
                app.waitUntil { session.kind == "recording" && "读完了" in texts() }
                // The take runs for at least 1.2 s of real time before the second tap ends it.
                Thread.sleep(1_200)
                app.clickTag("practice-record")
                // Identity comparison: the wait ends once the session holds a different task
                // object.
                app.waitUntil { session.currentTask !== task }
            } else if (state.kind == "quiz") {
                // 选意思: the first one answered wrong once.
                chosen++
                val answer = state.spec.get("answer").asString
                val options = state.spec.getAsJsonArray("options").map { it.asString }
                // Options must be distinct, because they are tapped by the tag `task-option:` plus
                // their text.
                assertEquals(options.distinct(), options)
                assertTrue("这个词是什么意思？" in app.texts() || state.spec.get("q").asString in app.texts())
                // Only the first quiz gets one wrong pick, and the 3 right of 4 with 2 stars
                // checked below assume that single miss.
                if (chosen == 1) {
                    app.clickTag("task-option:" + options.first { it != answer })
                    // The wrong pick must register before the right one is tapped.
                    app.waitUntil { session.grammarState?.wrong?.size == 1 }
                }
                app.clickTag("task-option:$answer")
                // `!= false` also ends the wait when the grammar state goes null as the session
                // moves on.
                app.waitUntil { session.grammarState?.solved != false }
            } else {
                // 排一排: the tiles placed in the sentence's order, then checked.
                ordered++
                for (word in state.spec.get("answer").asString.split(" ")) {
                    // Words are matched after normalising, and tiles already placed are skipped,
                    // so a repeated word takes a different tile. The grammar state is read again
                    // on each word because `placed` grows.
                    val tile = session.grammarState!!.tiles.first { Reading.normalize(it.text) == Reading.normalize(word) && it.id !in session.grammarState!!.placed }
                    app.click(tile.text)
                }
                app.click("检查")
                app.waitUntil { session.grammarState?.solved != false }
            }
        }
        // Two words and a sentence and a knowledge point's example read, two meanings chosen, two sentences ordered.
        assertEquals(listOf(4, 2, 2), listOf(read, chosen, ordered))
        val report = session.report!!
        assertTrue(report.done)
        assertEquals(listOf(3, 4), listOf(report.right, report.total))
        assertEquals(2, report.stars)
        assertTrue(session.messages.any { it.zh.startsWith("今天我们复习了这些单词：apple、banana。") })
        app.click("回到首页")
        // The tutor row must now show ✓ 学完 in place of 开始.
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME && "home-plan-tutor" in tags() && "✓ 学完" in texts() }
    }

    @Test
    fun aReviewLeftHalfwayKeepsItsTryAndTheRowStaysOpen() = withStartedApp { app, backend ->
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        app.logInWithCode(backend, "13800138032")
        app.waitUntil { "home-plan-tutor" in tags() && "开始" in texts() }
        app.clickTag("home-plan-tutor")
        val session = app.viewModel.tutorReview
        app.waitUntil { session.currentTask != null && "practice-record" in tags() }
        // Back in the middle of the words: the partial record counts one try, not done.
        app.onBackPressedDispatcher.onBackPressed()
        app.waitUntil { viewModel.uiState.value.screen == HomeMode.HOME && "home-plan-tutor" in tags() }
        // Home can show before the progress record is stored, so the record is awaited separately.
        app.waitUntil { viewModel.uiState.value.mapProgress.getAsJsonObject("tutor:tc-1") != null }
        val record = app.viewModel.uiState.value.mapProgress.getAsJsonObject("tutor:tc-1")
        assertEquals(listOf(false, 1), listOf(record.get("done").asBoolean, record.get("attempts").asInt))
        assertTrue("开始" in app.texts() && "✓ 学完" !in app.texts())
    }
}
