/*
 * Plays a page's sentences in order through the host speech player, asking the action before each
 * sentence whether to go on.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonPage
import com.dalrenex.talk.core.obteno.Obteno

internal class PageSentencePlayer(
    private val page: PhonPage,
    private val panel: ObtenoSession,
) {
    suspend fun play(action: () -> Any) {
        val sentences = page.sentences
        val iterator = sentences.iterator()
        while (iterator.hasNext()) {
            val sentence = iterator.next()
            val shouldContinue = action.invoke()
            // A false result stops before this sentence is spoken; the cast requires the action to
            // return a Boolean.
            if (!(shouldContinue as Boolean)) {
                return
            }
            panel.host.host.speech.player.play(
                Obteno.asset(sentence.audio),
                sentence.en,
                panel.host.host.theme.value.phonRate,
            )
        }
    }
}
