package com.dalrenex.talk

import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.words.wordKey
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.backend.WordMemory

/** The word look-up job: a word of the book opens its popup, is heard, and is added to the word book. */
@RunWith(RobolectricTestRunner::class)
class WordPopupTest {
    @Test
    fun aBookWordOpensItsPopupPlaysAndGoesIntoTheWordBook() = withStartedApp { app, backend ->
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        app.logInWithCode(backend, "13800138041")
        app.waitUntil { "screen-home" in tags() }
        app.openShelfEntry(101, "shelf-entry-study")
        app.waitUntil { "screen-learning" in tags() && viewModel.uiState.value.session?.stage == Stage.READING }

        // A word tapped on the page (the book's IxneVia task) opens its popup with the stand-in's word.
        app.click("cat.")
        app.waitUntil { "ixnevia-popup" in tags() }
        assertTrue(listOf("cat", "猫", "This is a little cat.", "加入单词本，明天开始复习").all { it in app.texts() })

        // From now on a clip lasts a minute, so that the word's playing shows.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        app.waitUntil { !viewModel.uiState.value.playing }
        app.click("播放原声")
        app.waitUntil { viewModel.uiState.value.playing }

        // Added, the word is in the word book, due for review tomorrow; the popup closes.
        app.clickTag("ixnevia-add")
        app.waitUntil { "ixnevia-popup" !in tags() }
        val repo = app.viewModel.words.host
        assertEquals(1, repo.loadWordMemory(repo.currentUserId())[wordKey("cat")]?.box)
        // The server learns it too (WordMemoryUploadTask sends it).
        app.waitUntil { WordMemory.of(backend).box(viewModel.accountSession.account!!.user!!.id, "cat") == 1 }

        // Tapped again, the word shows that it is in the book; its button then closes the popup.
        app.click("cat.")
        app.waitUntil { "已在单词本里，会按时复习" in texts() }
        assertTrue(SemanticsProperties.Disabled !in app.nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "ixnevia-add" }.config)
        app.clickTag("ixnevia-add")
        app.waitUntil { "ixnevia-popup" !in tags() }
    }
}
