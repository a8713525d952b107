package com.dalrenex.talk

import android.Manifest
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The teacher chat job: a voice message recorded from the microphone goes to the stand-in, whose
 * reply (worked out from the recording) shows and plays.
 */
@RunWith(RobolectricTestRunner::class)
class TinaTest {
    private val phone = "13500135001"

    @After
    fun clearDevices() {
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun aVoiceMessageGetsTheTeachersReplyWhichPlays() = withStartedApp { app, backend ->
        // The device: the microphone is allowed and hears a steady tone, 40 ms a read; any clip plays for 1 s.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var sample = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(40)
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(sample++ * 0.17)).toInt().toShort()
                return sizeInShorts
            }
        })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

        app.logInWithCode(backend, phone)
        app.waitUntil { "tina-open" in tags() }
        app.clickTag("tina-open")
        app.waitUntil { "tina-panel" in tags() && !viewModel.tinaMessages.ui.value.loading }

        // A tap starts the take; once it has run a while, another tap sends it.
        app.clickTag("tina-record")
        app.waitUntil { viewModel.tinaMessages.ui.value.elapsed >= 1000 }
        app.clickTag("tina-record")
        app.waitUntil { texts().any { it.startsWith("Tina 老师听到了你") } }
        assertTrue(app.texts().toString(), app.texts().any { it.endsWith("说得很清楚，继续加油！") })
        assertTrue("tina-event-message:1" in app.tags())

        // The reply's clip plays through, and the reply then counts as read.
        app.clickTag("tina-play-reply:2")
        app.waitUntil { viewModel.tinaMessages.ui.value.history.first { it.key == "reply:2" }.readAt != null }
    }
}
