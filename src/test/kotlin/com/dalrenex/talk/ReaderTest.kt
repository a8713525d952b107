package com.dalrenex.talk

import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.lesson.HomeMode
import app.lesson.RecordingPhase
import com.dalrenex.talk.core.ReaderPhase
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

/**
 * The read-along reader from the shelf's free read (on a landscape tablet, where the attempts show
 * beside the page): the pages and their sentences show, a sentence plays highlighted, a silent take fails the page, a voiced
 * one passes the page and the reader turns it, and the report reads the book again or goes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h600dp-land")
class ReaderTest {
    @Before
    fun microphoneAndSpeakers() = useMicrophoneAndSpeakers(Microphone)

    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    private val MainActivity.reader get() = viewModel.uiState.value.reader

    /** Holds the page's record button through one take of the microphone at [amplitude]. */
    private fun MainActivity.readAloud(amplitude: Int) {
        val tag = "reader-record:101:${reader!!.page}"
        waitUntil { viewModel.uiState.value.capture == RecordingPhase.IDLE && reader?.phase in setOf(ReaderPhase.READY, ReaderPhase.RETRY) && tag in tags() }
        Microphone.take(amplitude)
        clickTag(tag)
        waitUntil { viewModel.uiState.value.capture == RecordingPhase.RECORDING }
        Thread.sleep(1_200)
        clickTag(tag)
        waitUntil { viewModel.uiState.value.capture == RecordingPhase.IDLE }
    }

    /** Reads both pages of the book with voiced takes, up to its report. */
    private fun MainActivity.readThrough() {
        readAloud(8_000)
        waitUntil { reader?.page == 2 && "reader-page-2" in tags() }
        readAloud(8_000)
        waitUntil { "reader-report" in tags() }
    }

    @Test
    fun aShelfBookIsReadAlongPageByPageScoredAndItsReportLeadsOn() = withStartedApp { app, backend ->
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        app.logInWithCode(backend, "13800138010")
        app.waitUntil { "screen-home" in tags() }
        app.openShelfEntry(101, "shelf-entry-read")

        // The first page and its sentence, word by word.
        app.waitUntil { "screen-reader" in tags() && "reader-page-1" in tags() }
        assertTrue(app.texts().toString(), listOf("This", "little", "cat.", "1/2", "第 1 / 2 页").all { it in app.texts() })

        // The sentence's original plays, the reader listening meanwhile.
        app.click("▶")
        app.waitUntil { "This is a little cat." in shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList }
        app.waitUntil { viewModel.uiState.value.readerListening == null && reader?.phase == ReaderPhase.READY && tagState("reader-sentence-0") == "" }

        // A silent take misses the words: the page is to be read again.
        app.readAloud(0)
        assertEquals(ReaderPhase.RETRY, app.reader!!.phase)
        assertEquals(listOf(false), app.reader!!.attempts.map { it.result.pass })
        app.waitUntil { "第 1 页 · 第 1 次跟读" in texts() }

        // A voiced take passes the page, its attempt shows with its stars, and the reader turns to page 2.
        app.readAloud(8_000)
        assertEquals(listOf(false, true), app.reader!!.attempts.map { it.result.pass })
        app.waitUntil { "第 1 页 · 第 2 次跟读" in texts() && "读对了！" in texts() }
        app.waitUntil { reader?.page == 2 && "The" in texts() && "sleepy" in texts() }

        // The last page read, the report: both pages right.
        app.readAloud(8_000)
        app.waitUntil { "reader-report" in tags() }
        assertEquals(ReaderPhase.COMPLETE, app.reader!!.phase)
        val report = app.nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "reader-report" }
        assertEquals("3", report.config[SemanticsProperties.StateDescription])
        assertTrue(listOf("读完啦！", "读对 2 / 2 页", "再读一遍", "回书架").all { it in app.texts() })

        // 再读一遍 starts the book over; 回书架 goes back to the shelf.
        app.click("再读一遍")
        app.waitUntil { reader?.page == 1 && reader!!.attempts.isEmpty() && "reader-report" !in tags() }
        app.readThrough()
        app.click("回书架")
        app.waitUntil { "screen-books" in tags() }
        assertEquals(HomeMode.BOOKS, app.viewModel.uiState.value.screen)
    }

    /** A book of a map's stage review opens in the reader, and its report leads back to the review. */
    @Test
    fun aStageReviewBookIsReadAndItsReportLeadsBackToTheReview() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13800138011")
        app.openStageReview()
        app.clickTag("stage-reader:101")
        app.waitUntil { "screen-reader" in tags() && reader?.review?.key == "review:101-102-103" }
        app.readThrough()
        app.click("回到阶段练习")
        app.waitUntil { "stage-review:review:101-102-103" in tags() }
        assertEquals(HomeMode.REVIEW, app.viewModel.uiState.value.screen)
        // The book read to its end is recorded in the review's record, and its row says so.
        assertTrue("✓ 读过" in app.texts())
    }
}
