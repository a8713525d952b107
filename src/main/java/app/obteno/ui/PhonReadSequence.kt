/*
 * Chooses how to present one reading item: non-sentence items play a whole group, a quick word,
 * highlighted chunks with letter sounds, or a scripted blending from the pm entry, while sentence
 * items play recorded audio and then optional zh audio. taskGuard is checked between steps so a
 * superseded task stops at the next check.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonRead
import com.dalrenex.talk.core.obteno.PhonReadMode
import com.dalrenex.talk.core.obteno.Obteno
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** Plays the reading sequence for [read]: sentence audio, chunk-by-chunk obteno or phoneme blending. */
class PhonReadSequence(
    private val viewModel: ObtenoSession,
    private val read: PhonRead,
) {
    suspend operator fun invoke(taskGuard: () -> Boolean) {
        // A short pause before the first guard check means a task replaced during the pause plays
        // nothing.
        delay(250)
        if (!taskGuard()) {
            return
        }
        if (read.mode != PhonReadMode.SENTENCE) {
            if (read.group.isNotEmpty()) {
                viewModel.playReadWords(read, taskGuard)
                return
            }
            if (read.mode == PhonReadMode.QUICK) {
                viewModel.playWord(read.word, taskGuard)
                return
            }
            val entry = Obteno.pm(read.word)
            // With no pm entry, the word's chunks are stepped through instead, using the soundUrl
            // of the unit letter matching read.word.letter, if one exists.
            if (entry == null) {
                val soundUrl =
                    viewModel.loadedUnit?.letters?.firstOrNull { it.letter == read.word.letter }?.soundUrl
                // Highlight each chunk in turn; target chunks also play the letter sound.
                Obteno.chunks(read.word).forEachIndexed { index, chunk ->
                    if (!taskGuard()) {
                        return
                    }
                    viewModel.pendingIndex = index
                    viewModel.notifyStateChanged()
                    if (soundUrl != null && chunk.target && chunk.sound.isNotEmpty()) {
                        // Each letter sound is capped at 1.5 s so a stalled playback cannot hold
                        // up the loop; other chunks just wait 450 ms.
                        withTimeoutOrNull(1_500) {
                            viewModel.host.audioBridge.playUrl(soundUrl)
                        }
                    } else {
                        delay(450)
                    }
                }
                // Setting -1 clears the chunk highlight before the whole word plays.
                viewModel.pendingIndex = -1
                if (!taskGuard()) {
                    return
                }
                delay(380)
                viewModel.playWord(read.word, taskGuard)
                return
            }
            // The entry's "a" array plays first and then its "c" array, with each element verified
            // in order.
            for (part in listOf("a", "c")) {
                entry.getAsJsonArray(part).forEachIndexed { index, element ->
                    if (!taskGuard()) {
                        return
                    }
                    viewModel.notifyStateChanged()
                    viewModel.verifyPlayback(element.asString, taskGuard)
                    // The first three elements of each array are followed by 600 ms and later ones
                    // by 500 ms, so four elements wait 600, 600, 600, 500.
                    delay(if (index < 3) 600 else 500)
                }
            }
            if (!taskGuard()) {
                return
            }
            val line = Obteno.line("together", random = viewModel.random)
            // Uses the first of the pair when the second is blank.
            val together = line.second.ifBlank { line.first }
            viewModel.host.synthesizeSpeech(null, together, true, 0.92f)
            if (!taskGuard()) {
                return
            }
            viewModel.host.synthesizeSpeech(null, read.word.text, false, 0.85f)
            return
        }
        val playedSentence = viewModel.host.host.bookRepository2.player.playSentenceAudio(
            Obteno.asset(read.word.audio),
            read.word.text,
            viewModel.host.host.stateHolder.value.phonRate,
        )
        // Stops if the sentence audio did not play, so the zh audio is never spoken on its own.
        if (!playedSentence || !taskGuard()) {
            return
        }
        read.word.zhAudio?.let {
            delay(300)
            if (taskGuard()) {
                viewModel.host.synthesizeSpeech(Obteno.asset(it), read.word.zh, true, 1f)
            }
        }
    }
}
