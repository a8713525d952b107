/*
 * Under the "history-word" status key, speaks the word through the speech player while the run is
 * current, slowing to 0.85 when the word has no audio.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonWord
import com.dalrenex.talk.core.obteno.Obteno

internal suspend fun ObtenoSession.logWordCoroutine(word: PhonWord) {
    runWithStatus("history-word") { isCurrent ->
        if (isCurrent()) {
            val player = speechPlayer
            val asset = Obteno.asset(word.audio)
            player.synthesizeSpeech(asset, word.text, fallbackChinese = false, slowSpeed = if (word.audio != null) 1.0f else 0.85f)
        }
    }
}
