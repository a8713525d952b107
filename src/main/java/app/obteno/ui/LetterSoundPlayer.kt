/*
 * Handles a tap whose meaning depends on kind. Kind 0 receives a letter string and plays a
 * recording for it. Any other kind receives a group index and replays that group's intro in quick
 * mode.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.Obteno
import kotlinx.coroutines.launch

class LetterSoundPlayer(private val owner: LessonSession, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val letter = p1 as String
                val quiz = owner.currentQuiz()
                // Nothing happens if there is no quiz or the quiz has no sound entry for the
                // letter.
                val sound = quiz?.say?.get(letter) ?: return
                val catalog = Obteno.pmCatalog()
                // Prefer a recording of one of the letter's own words, else any
                // recording made for this letter.
                val key = sound.words
                    .map { word -> "${word.lowercase()}|${sound.letter}" }
                    .firstOrNull { catalog.has(it) }
                    ?: catalog.keySet().firstOrNull { it.endsWith("|${sound.letter}") }
                // If no catalog key matches, the host speaks a fixed message instead.
                if (key == null) {
                    owner.host.speakText("这个音还没有录音")
                } else {
                    // Loading runs in the session scope, so invoke returns without waiting.
                    owner.scope.launch {
                        loadModelJob(null, owner, key, catalog)
                    }
                }
            }
            else -> {
                val groupIndex = p1 as Int
                owner.playGroupIntro(groupIndex, quick = true)
            }
        }
    }
}
