/*
 * Plays a page's sentences under the panel's "history-page" status, passing the status block's
 * action to PageSentencePlayer as its go-on check.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonPage

internal class PageHistoryOpener(
    private val panel: ObtenoSession,
    private val page: PhonPage,
) {
    suspend fun open() {
        panel.runWithStatus("history-page") { action ->
            val player = PageSentencePlayer(page, panel)
            player.play(action)
        }
    }
}
