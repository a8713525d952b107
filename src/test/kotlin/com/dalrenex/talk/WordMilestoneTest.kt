package com.dalrenex.talk

import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The milestone job: the word book celebrates what a finished session lit, against what it showed last time. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class WordMilestoneTest {
    private val phone = "13800138016"

    /** Home, then the word book after a session, until it has caught up with the session. */
    private fun MainActivity.openWordBookAfterSession() {
        click("回到地图")
        viewModel.goBack(viewModel.uiState.value)
        waitUntil { "screen-home" in tags() }
        click("我的单词本")
        waitUntil { "words-book" in tags() && viewModel.words.pendingId == viewModel.words.finishedId }
    }

    @Test
    fun theMilestoneDialogShowsWhenALevelGetsAStar() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() }
        runBlocking {
            listOf(101, 102).forEach {
                app.viewModel.apiClient.saveProgress(ProgressRecord("book:$it", it, true, 3, 1, JsonObject(), System.currentTimeMillis()))
            }
        }
        // The first book's four words: the word book takes their count as its starting point.
        app.openBookWords(101)
        app.practiseWords()
        app.waitUntil { "words-report" in tags() }
        app.openWordBookAfterSession()
        assertTrue("点亮 4 / 12" in app.texts() && "sheet-word-milestone" !in app.tags())

        // Four more Starters words: two thirds of the level are lit, its second star.
        app.onBackPressedDispatcher.onBackPressed()
        app.waitUntil { "screen-home" in tags() }
        app.openBookWords(102)
        app.practiseWords()
        app.waitUntil { "words-report" in tags() }
        app.openWordBookAfterSession()
        app.waitUntil { "sheet-word-milestone" in tags() }
        assertTrue("剑桥一级拿到第 2 颗星！" in app.texts() && "下一个目标：点亮 10 个词" in app.texts())
        app.click("太棒了")
        app.waitUntil { "sheet-word-milestone" !in tags() }
    }
}
