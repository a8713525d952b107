/*
 * Plays one PhonRead through its LessonSession along one of four paths: sentence speech, a group
 * intro, two clips from a pronunciation entry, or plain word playback. A non-empty group is chosen
 * before any pronunciation lookup. Only the speakText and playWord paths return their callee's
 * result; the other paths return Unit.
 */
package app.obteno.ui

import app.lesson.AppUi
import com.dalrenex.talk.core.obteno.PhonRead
import com.dalrenex.talk.core.obteno.PhonReadMode
import com.dalrenex.talk.core.obteno.Obteno
import kotlinx.coroutines.delay

/** Plays the audio for one [PhonRead]. */
class PhonReadCoroutine(
    private val owner: LessonSession,
    private val read: PhonRead,
) {
    suspend fun run(isRunning: () -> Boolean): Any? {
        // Sentences are spoken as text at the theme's obteno rate, and speakText's result is
        // returned.
        if (read.mode == PhonReadMode.SENTENCE) {
            return owner.controller.app.speech.player.speakText(
                Obteno.asset(read.word.audio),
                read.word.text,
                (owner.controller.app.theme.value as AppUi).phonRate,
            )
        }
        if (read.group.isNotEmpty()) {
            owner.playGroupIntro(read, isRunning)
            return Unit
        }
        val entry = Obteno.pm(read.word)
        if (entry != null) {
            owner.notifyStateChanged()
            // Index 0 of the entry's "a" array plays first and index 3 plays after a 200 ms pause;
            // if isRunning turns false in between, the second clip is skipped.
            owner.verifyPlayback(entry.getAsJsonArray("a").get(0).asString, isRunning)
            delay(200L)
            if (!isRunning()) return Unit
            owner.notifyStateChanged()
            owner.verifyPlayback(entry.getAsJsonArray("a").get(3).asString, isRunning)
        } else {
            return owner.playWord(read.word, isRunning)
        }
        return Unit
    }
}
