/*
 * Plays a letter group's words through the panel, turning on auto-continue only when a target was
 * supplied; the callback is passed through unchanged.
 */
package app.obteno.ui

import app.input.CardState
import com.dalrenex.talk.core.obteno.PhonGroup

internal class PhonGroupWordsLoader(
    private val panel: ObtenoSession,
    private val group: PhonGroup,
    private val index: Int,
    private val target: Int?,
    private val callback: CardState,
) {
    suspend fun load() {
        val words = group.words
        val autoContinue = target != null
        panel.playWordGroup(words, index, autoContinue, callback)
    }
}
