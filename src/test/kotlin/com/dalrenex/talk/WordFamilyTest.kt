package com.dalrenex.talk

import app.lesson.HomeMode
import com.dalrenex.talk.core.obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The word families job: the word book's 词根词缀 lists the tier's families; a family opens its words split into their parts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
class WordFamilyTest {
    private val phone = "13800138015"

    @Test
    fun aWordFamilyOpensItsParts() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() }
        app.click("我的单词本")
        app.waitUntil { "词根词缀" in texts() }
        app.click("词根词缀")
        app.waitUntil { "words-family:sun" in tags() }
        assertEquals(HomeMode.WORD_PARTS, app.viewModel.uiState.value.screen)
        // A new learner starts on the compound words; the affix families wait for their level.
        assertTrue("words-family:room" in app.tags() && "words-family:-ful" !in app.tags())

        app.click("sunflower · sunshine")
        app.waitUntil { "sun + flower → sunflower" in texts() }
        assertTrue(listOf("sun", "+", "flower", "太阳", "花", "sunflower", "向日葵", "1 / 2").all { it in app.texts() })
        // Opening a word records it among the parts the learner has taken apart.
        val user = app.viewModel.accountSession.account!!.user!!.id
        app.waitUntil { viewModel.localStore.progress(user).obj("parts:sunflower") != null }

        // The next word of the family shows its own parts.
        app.click("下一个")
        app.waitUntil { "sun + shine → sunshine" in texts() }
        assertTrue("2 / 2" in app.texts())

        // Back closes the family first, then the families.
        app.onBackPressedDispatcher.onBackPressed()
        app.waitUntil { "words-family:room" in tags() }
        app.onBackPressedDispatcher.onBackPressed()
        app.waitUntil { "screen-home" in tags() }
    }
}
