package com.dalrenex.talk

import android.speech.tts.TextToSpeech
import app.lesson.HomeMode
import app.lesson.RecordingPhase
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.obj
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The picture-book session from the shelf: the book plays, a read-aloud is scored from the audio the
 * microphone gives (a silent take fails, a voiced one passes), a question is answered wrong and
 * right, the page turns, the report ends the book and its record reaches the server and the map,
 * also when the server was down as the book ended.
 */
@RunWith(RobolectricTestRunner::class)
class BookTest {
    @Before
    fun microphoneAndSpeakers() = useMicrophoneAndSpeakers(Microphone)

    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    private val MainActivity.book get() = viewModel.uiState.value.session

    /** Holds the record button through one take of the microphone at [amplitude]. */
    private fun MainActivity.readAloud(amplitude: Int) {
        waitUntil { book?.stage in setOf(Stage.READING, Stage.FEEDBACK, Stage.DIALOGUE) && viewModel.uiState.value.capture == RecordingPhase.IDLE && "book-record" in tags() }
        Microphone.take(amplitude)
        clickTag("book-record")
        waitUntil { viewModel.uiState.value.capture == RecordingPhase.RECORDING }
        Thread.sleep(1_200)
        clickTag("book-record")
    }

    /** Logs in, starts the speech engine and opens book [lessonId] of shelf group [group] to study it. */
    private fun MainActivity.studyBook(backend: stubs.backend.Backend, group: String?, lessonId: Int) {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        logInWithCode(backend, "13800138009")
        waitUntil { "screen-home" in tags() }
        openShelfEntry(lessonId, "shelf-entry-study", group)
    }

    @Test
    fun aBookFromTheShelfIsReadScoredQuizzedAndSavedAlsoWhileTheServerIsDown() = withStartedApp { app, backend ->
        app.studyBook(backend, null, 101)

        // The teacher opens the book and the page's sentence is read to the learner.
        app.waitUntil { "screen-learning" in tags() && book?.stage == Stage.READING }
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        assertTrue(spoken.any { "The Little Cat" in it } && "This is a little cat." in spoken)
        assertTrue("book-page-1" in app.tags() && "This is a little cat." in app.texts())

        // A silent take misses every word; a voiced one reads the sentence.
        app.readAloud(0)
        app.waitUntil { book?.stage == Stage.FEEDBACK && tagState("book-read-panel") != "judging" }
        assertFalse(app.book!!.feedbackPassed)
        assertEquals("retry", app.tagState("book-read-panel"))
        app.readAloud(8_000)
        app.waitUntil { book?.stage == Stage.QUESTION }
        assertEquals(1, app.book!!.progress.readEval)

        // The page's question: a wrong pick, then the right one, and the book turns to page 2.
        app.clickTag("quiz-option-b")
        app.waitUntil { tagState("quiz-option-b") == "wrong" }
        assertTrue("再想一想" in app.texts())
        app.clickTag("quiz-option-a")
        app.waitUntil { "book-page-2" in tags() }
        assertEquals(2, app.book!!.progress.page)

        // The last page is read while the server goes down as the book ends.
        app.readAloud(8_000)
        app.waitUntil { book?.stage == Stage.FEEDBACK && book!!.feedbackPassed }
        backend.down()
        app.waitUntil { "book-report" in tags() }
        assertEquals(Stage.COMPLETE, app.book!!.stage)
        assertTrue(listOf("开口 2 句", "小练习 0 / 1", "背这本书的 4 个单词").all { it in app.texts() })
        val stars = app.tagState("book-report")!!.toInt()
        assertEquals(1, app.viewModel.uiState.value.pendingSync)
        assertEquals(true, app.viewModel.uiState.value.mapProgress.obj("book:101")?.boolean("done"))

        // Up again, the queued record is sent, and the map shows the book done.
        backend.up()
        app.clickTag("book-report-back")
        app.waitUntil { viewModel.uiState.value.pendingSync == 0 }
        val saved = runBlocking { app.viewModel.apiClient.mapProgress() }.obj("book:101")!!
        assertTrue(saved.boolean("done"))
        assertEquals(stars, saved["stars"].asInt)
        app.waitUntil { "screen-home" in tags() }
        app.click("学习地图")
        app.waitUntil { tagState("map-node-book:101") == "done" }
        assertEquals(HomeMode.MAP, app.viewModel.uiState.value.screen)
    }

    /** A page's dialogue question: the example answer read aloud is the learner's answer, the teacher replies and the book goes on. */
    @Test
    fun aDialogueQuestionIsAnsweredByReadingItsExample() = withStartedApp { app, backend ->
        app.studyBook(backend, "Level 2 · My Day", 201)
        app.readAloud(8_000)
        app.waitUntil { book?.progress?.page == 2 }
        app.readAloud(8_000)
        app.waitUntil { book?.stage == Stage.DIALOGUE && "Do you like breakfasts?" in texts() }
        assertTrue("照着例句说：Yes, I do." in app.texts())
        app.readAloud(8_000)
        app.waitUntil { book?.progress?.page == 3 }
        val turn = app.book!!.dialogueHistory.single()
        assertEquals("Yes, I do.", turn.said)
        assertTrue(turn.correct && turn.feedback!!.ok)
    }

    /** A page left behind is looked at again: the page bar browses back and forth, and the return chip goes back to the page being read. */
    @Test
    fun aPageLeftBehindIsBrowsedAndTheReadPageReturnedTo() = withStartedApp { app, backend ->
        app.studyBook(backend, "Level 2 · My Day", 201)
        app.readAloud(8_000)
        app.waitUntil { book?.progress?.page == 2 && "book-page-previous" in tags() }
        app.clickTag("book-page-previous")
        app.waitUntil { "book-page-1" in tags() && "book-return" in tags() }
        app.clickTag("book-page-next")
        app.waitUntil { "book-page-2" in tags() && "book-return" !in tags() }
        app.clickTag("book-page-previous")
        app.waitUntil { "book-return" in tags() }
        app.clickTag("book-return")
        app.waitUntil { "book-page-2" in tags() && "book-return" !in tags() }
        assertEquals(2, app.book!!.progress.page)
    }
}
