package com.dalrenex.talk

import android.Manifest
import java.util.Locale
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech

/** The microphone: each take gives one second of a tone at its amplitude (0: silence), then nothing until it is stopped. */
object Microphone : ShadowAudioRecord.AudioRecordSource {
    @Volatile private var level = 0
    @Volatile private var left = 0

    fun take(amplitude: Int = 8_000) {
        level = amplitude
        left = 16_000
    }

    override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
        if (left <= 0) {
            Thread.sleep(10)
            return 0
        }
        val count = minOf(sizeInShorts, left)
        for (i in 0 until count) audioData[offsetInShorts + i] = (level * sin(2 * PI * 440 * i / 16_000)).toInt().toShort()
        left -= count
        return count
    }
}

/** The microphone allowed and fed by [source], played clips 200 ms long, the speech engine speaking US English. */
fun useMicrophoneAndSpeakers(source: ShadowAudioRecord.AudioRecordSource = Microphone) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    ShadowAudioRecord.setSource(source)
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    ShadowTextToSpeech.addLanguageAvailability(Locale.US)
}
