package com.dalrenex.talk

import android.speech.tts.TextToSpeech
import app.lesson.HomeMode
import app.obteno.ui.ModelState
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.obteno.Obteno
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Phonics: from home's 自然拼读 the obteno map lists the units; a unit's lesson runs through its
 * teacher lines, its group, a read scored from the microphone and a quiz to its report, the
 * look-back lists its words, and its records reach the server and the map.
 */
@RunWith(RobolectricTestRunner::class)
class PhonicsTest {
    /** The microphone: a steady tone at [level] (0: silence) for as long as it is read. */
    private object Microphone : ShadowAudioRecord.AudioRecordSource {
        @Volatile var level = 0

        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            Thread.sleep(20)
            val count = minOf(sizeInShorts, 320)
            for (i in 0 until count) audioData[offsetInShorts + i] = (level * sin(2 * PI * 440 * i / 16_000)).toInt().toShort()
            return count
        }
    }

    @Before
    fun microphoneAndSpeakers() = useMicrophoneAndSpeakers(Microphone)

    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    private val MainActivity.session get() = viewModel.obteno

    /** Opens the unit [id] from the obteno map. */
    private fun MainActivity.openUnit(id: String) {
        waitUntil { "screen-obteno_map" in tags() && "map-node-${Obteno.key(id)}" in tags() }
        clickTag("map-node-${Obteno.key(id)}")
        waitUntil { "screen-obteno" in tags() }
    }

    /** Picks the quiz's option [text]. */
    private fun MainActivity.pick(text: String) {
        waitUntil { session.stage == ModelState.QUIZ }
        clickTag("obteno-option-${session.currentQuiz!!.options.indexOf(text)}")
    }

    @Test
    fun aPhonicsLessonRunsToItsReportAndLookBackAndItsUnitShowsDone() = withStartedApp { app, backend ->
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        app.logInWithCode(backend, "13800138015")
        app.waitUntil { "screen-home" in tags() }
        if ("稍后" in app.texts()) app.click("稍后")
        app.click("自然拼读")
        app.waitUntil { "map-node-${Obteno.key("review-1")}" in tags() }
        assertTrue(listOf("Unit 1", "Short a", "拼读复习", "Review: short a").all { it in app.texts() })

        // Lesson 1 of "Short a": the teacher's lines and the group, then its words are read.
        app.openUnit("short-a")
        app.waitUntil { "开始跟读 →" in texts() }
        app.click("开始跟读 →")
        app.waitUntil { session.stage == ModelState.READY && session.currentRead?.word?.text == "cat" }
        assertEquals(1, app.session.lessonIndex)
        // A silent take misses the word, which is read again; the voiced one passes.
        app.clickTag("obteno-record")
        app.waitUntil { "再听一遍，跟着读" in texts() }
        assertTrue("再试一次" in app.texts() && app.session.retryCount == 1)
        Microphone.level = 8_000
        app.clickTag("obteno-record")
        app.waitUntil { session.currentRead?.word?.text == "hat" }
        Microphone.level = 0
        assertEquals(listOf(1, 0, 2), app.session.stats.let { listOf(it.reads, it.firstTry, it.spoken) })
        app.waitUntil { session.stage == ModelState.READY }
        app.click("先跳过")

        // The quiz: a wrong pick, then the right one, and on.
        app.pick("map")
        app.waitUntil { tagState("obteno-option-${session.currentQuiz!!.options.indexOf("map")}") == "wrong" }
        app.pick("cat")
        app.waitUntil { "改对了" in texts() }
        app.click("改对了")

        // The report, the look-back over the lesson's words, and back to the map.
        app.waitUntil { "obteno-report" in tags() }
        assertTrue(listOf("学了 2 个单词", "开口 2 次", "小练习 0 / 1").all { it in app.texts() })
        assertEquals("1", app.tagState("obteno-report"))
        app.click("回顾本课")
        app.waitUntil { "obteno-lookback" in tags() }
        assertTrue(listOf("cat", "hat").all { it in app.texts() })
        // A word tapped there is heard again.
        app.click("hat")
        app.waitUntil { shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText == "hat" }
        app.click("回到地图")
        app.waitUntil { "screen-obteno_map" in tags() && viewModel.uiState.value.pendingSync == 0 }
        val lesson = runBlocking { app.viewModel.apiClient.mapProgress() }.obj(Obteno.lessonKey("short-a", 1))!!
        assertTrue(lesson.boolean("done"))
        assertEquals(1, practices(backend).size)

        // The review unit is done in one lesson: its node shows done.
        app.openUnit("review-1")
        app.waitUntil { session.stage == ModelState.READY && session.currentRead?.word?.text == "bag" }
        Microphone.level = 8_000
        app.clickTag("obteno-record")
        app.pick("bag")
        Microphone.level = 0
        app.click("答对了 ★")
        app.waitUntil { "obteno-report" in tags() }
        app.click("回到地图")
        app.waitUntil { tagState("map-node-${Obteno.key("review-1")}") == "done" }
        assertEquals(HomeMode.OBTENO_MAP, app.viewModel.uiState.value.screen)
    }

    /** A unit that cannot be loaded leaves the session in error with the reason shown; back leaves it. */
    @Test
    fun aUnitThatCannotLoadShowsTheErrorAndBackLeavesIt() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13800138016")
        app.waitUntil { "screen-home" in tags() }
        if ("稍后" in app.texts()) app.click("稍后")
        app.click("自然拼读")
        app.waitUntil { "map-node-${Obteno.key("short-a")}" in tags() }
        backend.down()
        app.openUnit("short-a")
        app.waitUntil { session.stage == ModelState.ERROR }
        assertTrue(app.viewModel.uiState.value.message != null)
        backend.up()
        app.onBackPressedDispatcher.onBackPressed()
        app.waitUntil { "screen-obteno_map" in tags() }
        assertEquals(ModelState.LEFT, app.session.stage)
    }

    private fun practices(backend: stubs.backend.Backend) = stubs.backend.Obteno.practices(backend, "13800138015")
}
