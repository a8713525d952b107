package com.dalrenex.talk

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The placement test from home's 综合测评 entry, against the backend stand-in's words and questions. */
@RunWith(RobolectricTestRunner::class)
class PlacementTest {
    @Test
    fun aQuickPlacementEndsOnTheLevelOfTheWordsKnown() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13700137101")
        app.waitUntil { "综合测评" in texts() }
        app.click("综合测评")
        app.click("快速模式")
        // The first group is of level 3: all its words are known, so the next one is of level 5.
        app.waitUntil { "water" in texts() }
        listOf("happy", "water", "house", "green", "tree").forEach { app.click(it) }
        app.click("已选好认识的")
        // None of level 5 is known: the test goes back to level 3, whose words were all asked, and ends.
        app.waitUntil { "garden" in texts() }
        app.click("都不认识")
        app.waitUntil { "Level 3" in texts() }
        assertTrue(app.texts().any { it.endsWith("5 / 10") })
    }

    @Test
    fun aFullPlacementRunsItsRoundsToTheLevel() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13700137102")
        app.waitUntil { "综合测评" in texts() }
        app.click("综合测评")
        app.click("完整模式")
        app.waitUntil { "1 到 3 年" in texts() }
        app.click("1 到 3 年")
        // Each question asks a word's meaning; the stand-in's right option is the word's own.
        val meanings = mapOf("happy" to "开心的", "water" to "水", "house" to "房子", "school" to "学校", "friend" to "朋友", "rabbit" to "兔子",
            "garden" to "花园", "hungry" to "饿的", "kitchen" to "厨房")
        repeat(9) { asked ->
            app.waitUntil { "${asked + 1} / 9 · 词汇理解" in texts() }
            val word = meanings.keys.first { it in app.texts() }
            app.click(meanings.getValue(word))
        }
        // Rounds at levels 3, 4 and 5, all passed.
        app.waitUntil { "Level 5" in texts() }
    }
}
