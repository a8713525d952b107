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
        app.click("我的书架")
        app.waitUntil { "shelf-book-101" in tags() }
        app.clickTag("shelf-book-101")
        app.waitUntil { "shelf-entry-words" in tags() }
        app.clickTag("shelf-entry-words")
        val words = app.viewModel.words
        app.waitUntil { words.state == LoadState.STEP }
        assertEquals(HomeMode.WORDS, app.viewModel.uiState.value.screen)
        assertTrue("words-learn" in app.tags())

        val kinds = mutableSetOf<WordKind>()
        var missed = false
        while (words.state != LoadState.REPORT) {
            app.waitUntil { words.state in setOf(LoadState.STEP, LoadState.FEEDBACK, LoadState.REPORT) }
            if (words.state == LoadState.REPORT) break
            val step = Triple(words.currentItem(), words.currentItem()?.steps?.size, words.state)
            val word = words.currentWord()!!
            if (words.state == LoadState.FEEDBACK) {
                app.click("继续")
            } else {
                kinds += words.kind
                when (words.kind) {
                    WordKind.LEARN -> app.click("记住了，练一练")
                    WordKind.SPELL -> words.spelling!!.let { spelling ->
                        spelling.missing.forEach { hole ->
                            val tile = spelling.tiles.first { it.letter == spelling.chars[hole].lowercase() && !it.used }
                            app.clickTag("words-spell-tile-${tile.id}")
                        }
                    }
                    else -> {
                        val right = words.parts.indexOfFirst { it.key == word.key }
                        // The first picture or meaning question is answered wrong: it is marked so.
                        if (!missed && words.kind in setOf(WordKind.WORD_PICTURE, WordKind.WORD_MEANING)) {
                            missed = true
                            app.clickTag("words-option-${(right + 1) % words.parts.size}")
                            assertFalse(words.result!!.pass)
                            assertTrue("再想想" in app.texts())
                        } else {
                            app.clickTag("words-option-$right")
                        }
                    }
                }
            }
            app.waitUntil { Triple(words.currentItem(), words.currentItem()?.steps?.size, words.state) != step }
        }
        // Each kind of a book's steps was gone through: learn, listen, word to picture, word to meaning, spelling.
        assertEquals(setOf(WordKind.LEARN, WordKind.LISTEN, WordKind.WORD_PICTURE, WordKind.WORD_MEANING, WordKind.SPELL), kinds)
        app.waitUntil { "words-report" in tags() }
        assertTrue("The Little Cat" in app.texts() && "学会了 4 个新词" in app.texts())
        // The words are learned on the server, due tomorrow, and the book's words record is done.
        assertEquals(1, WordMemory.of(backend).box(app.viewModel.accountSession.account!!.user!!.id, "milk"))
    }
}
