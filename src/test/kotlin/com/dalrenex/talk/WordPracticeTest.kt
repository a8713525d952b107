package com.dalrenex.talk

import app.lesson.HomeMode
import app.words.LoadState
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.words.WordKind
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.WordMemory

/** The learn-and-practise job: a book's new words from its sheet, through each step kind, to the report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class WordPracticeTest {
    private val phone = "13800138012"

    @Test
    fun aBooksWordsAreLearntAndPractisedToTheReport() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() }
        // The book was read: its sheet offers its words.
        runBlocking { app.viewModel.apiClient.saveProgress(ProgressRecord("book:101", 101, true, 3, 1, JsonObject(), System.currentTimeMillis())) }
        app.openBookWords(101)
        val words = app.viewModel.words
        assertEquals(HomeMode.WORDS, app.viewModel.uiState.value.screen)
        app.waitUntil { "words-learn" in tags() && "猫" in texts() }

        // A wrong answer is marked wrong, and its question comes back.
        val kinds = mutableSetOf<WordKind>()
        while (words.kind !in setOf(WordKind.WORD_PICTURE, WordKind.WORD_MEANING) || words.state != LoadState.STEP) {
            kinds += app.practiseOneStep()
        }
        val missedItem = words.currentItem()!!
        val right = words.parts.indexOfFirst { it.key == missedItem.word.key }
        app.clickTag("words-option-${(right + 1) % words.parts.size}")
        assertFalse(words.result!!.pass)
        app.waitUntil { "再想想" in texts() && "words-feedback-answer" in tags() }
        app.click("继续")
        assertTrue(missedItem.steps.isNotEmpty() && missedItem.missed)

        kinds += app.practiseWords()
        // Each kind of a book's steps was gone through: learn, listen, word to picture, word to meaning, spelling.
        assertEquals(setOf(WordKind.LEARN, WordKind.LISTEN, WordKind.WORD_PICTURE, WordKind.WORD_MEANING, WordKind.SPELL), kinds)
        app.waitUntil { "words-report" in tags() }
        assertTrue("The Little Cat" in app.texts() && "学会了 4 个新词" in app.texts())
        // The words are learned on the server too.
        assertEquals(1, WordMemory.of(backend).box(app.viewModel.accountSession.account!!.user!!.id, "milk"))
    }

    /** One step of [practiseWords]: the step's kind. */
    private fun MainActivity.practiseOneStep(): WordKind {
        val words = viewModel.words
        val kind = words.kind
        val step = Triple(words.currentItem(), words.currentItem()?.steps?.size, words.state)
        when {
            words.state == LoadState.FEEDBACK -> click("继续")
            kind == WordKind.LEARN -> click("记住了，练一练")
            else -> clickTag("words-option-" + words.parts.indexOfFirst { it.key == words.currentWord()!!.key })
        }
        waitUntil { Triple(words.currentItem(), words.currentItem()?.steps?.size, words.state) != step && words.state in setOf(LoadState.STEP, LoadState.FEEDBACK) }
        return kind
    }
}
