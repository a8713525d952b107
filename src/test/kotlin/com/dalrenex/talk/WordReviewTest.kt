package com.dalrenex.talk

import app.lesson.HomeMode
import app.words.LoadState
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordMode
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.WordMemory

/** The due-word review job: the word book's banner opens the review of the due words, whose answers move their next review. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class WordReviewTest {
    private val phone = "13800138013"

    @Test
    fun theDueWordsAreReviewedAndTheirNextReviewMoves() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() }
        runBlocking {
            app.viewModel.apiClient.request("/api/ai-learning/word-memory/learn", JsonObject().apply {
                add("items", JsonArray().apply { listOf("cat", "dog").forEach { add(JsonObject().apply { addProperty("keyword", it) }) } })
            })
        }
        // A day later both words are due.
        val memory = WordMemory.of(backend)
        memory.passDays(1)
        val user = app.viewModel.accountSession.account!!.user!!.id
        app.click("我的单词本")
        app.waitUntil { "words-review-banner" in tags() }
        app.click("去复习 ›")
        val words = app.viewModel.words
        app.waitUntil { words.state == LoadState.STEP }
        assertEquals(HomeMode.WORDS, app.viewModel.uiState.value.screen)
        assertEquals(WordMode.DUE, words.start!!.mode)

        // Box 1 words are heard and picked; dog is picked wrong first and comes back until it is right.
        var missed = false
        while (words.state != LoadState.REPORT) {
            app.waitUntil { words.state == LoadState.STEP || words.state == LoadState.REPORT }
            if (words.state == LoadState.REPORT) break
            val word = words.currentWord()!!
            val item = words.currentItem()
            assertEquals(WordKind.LISTEN_WORD, words.kind)
            val right = words.parts.indexOfFirst { it.key == word.key }
            val wrong = word.en == "dog" && !missed
            app.clickTag("words-option-" + if (wrong) (right + 1) % words.parts.size else right)
            if (wrong) {
                missed = true
                assertTrue("再想想" in app.texts())
            }
            // A right answer moves on by itself once its word is heard; a wrong one waits for 继续.
            app.waitUntil { words.cardJobs.isEmpty() && (words.state == LoadState.FEEDBACK || words.currentItem() !== item) }
            if (words.state == LoadState.FEEDBACK) app.click("继续")
        }
        app.waitUntil { "words-report" in tags() }
        assertTrue("复习完成" in app.texts())
        // The server moved the due dates on: up a box, due two days later (dog's wrong answer first sent it back to box 1).
        val today = LocalDate.now().plusDays(1)
        assertEquals(today.plusDays(2).toString(), memory.due(user, "cat"))
        assertEquals(today.plusDays(2).toString(), memory.due(user, "dog"))
        app.waitUntil { words.memoryByKey["cat"]?.due == today.plusDays(2).toString() }
        assertEquals(2, words.memoryByKey["cat"]!!.box)

        // Cat's next review is a picture one.
        memory.passDays(2)
        app.click("回到首页")
        app.waitUntil { "screen-home" in tags() }
        app.click("我的单词本")
        app.waitUntil { "words-review-banner" in tags() }
        app.click("去复习 ›")
        app.waitUntil { words.state == LoadState.STEP && words.currentWord()?.en == "cat" }
        assertEquals(WordKind.LISTEN_PICTURE, words.kind)
    }
}
