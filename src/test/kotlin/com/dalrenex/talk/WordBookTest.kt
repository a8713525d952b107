package com.dalrenex.talk

import app.lesson.HomeMode
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The word book job: the stand-in's words by level, lit as the server remembers them, filtered, and a word's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class WordBookTest {
    private val phone = "13800138011"

    @Test
    fun theWordBookListsTheWordsByLevelAndFiltersThem() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() }
        // Two words the account learned elsewhere: the server remembers them.
        runBlocking {
            app.viewModel.apiClient.request("/api/ai-learning/word-memory/learn", JsonObject().apply {
                add("items", JsonArray().apply {
                    listOf("cat", "dog").forEach { add(JsonObject().apply { addProperty("keyword", it) }) }
                })
            })
        }
        app.click("我的单词本")
        app.waitUntil { "words-book-word:duck" in tags() && "已点亮 2 个，掌握 0 个" in texts() }
        assertEquals(HomeMode.WORD_BOOK, app.viewModel.uiState.value.screen)
        assertTrue("words-level-list:S" in app.tags())

        // The filters: words being learned, then the ones not learned yet.
        app.click("在记")
        app.waitUntil { "words-book-word:duck" !in tags() }
        assertTrue(listOf("cat", "dog").all { "words-book-word:$it" in app.tags() })
        app.click("还没学")
        app.waitUntil { "words-book-word:duck" in tags() }
        assertTrue("words-book-word:cat" !in app.tags() && "words-recent-word:cat" in app.tags())

        // Another level lists its own words.
        app.click("剑桥二级")
        app.waitUntil { "words-level-list:M" in tags() }
        assertTrue("words-book-word:teacher" in app.tags() && "words-book-word:duck" !in app.tags())

        // A word's detail: how far it is learned and when it is reviewed next.
        app.click("cat")
        app.waitUntil { "words-detail" in tags() }
        assertTrue("正在记 · 明天复习" in app.texts())
    }
}
