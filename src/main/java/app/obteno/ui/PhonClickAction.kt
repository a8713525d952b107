/*
 * Dispatches a tap on a session message or word by kind: 0 sends or pauses a line, 1 and 2 play
 * the word at index, 3 replays a story page's sentences, and any other kind starts or pauses a
 * history quiz. Longer work is launched on the panel's scope, so invoke returns Unit at once.
 */
package app.obteno.ui

import kotlinx.coroutines.launch

internal class PhonClickAction(
    private val panel: ObtenoSession,
    private val index: Int,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                var ch = panel.messages.getOrNull(index)
                if (ch != null) {
                    // Only messages of kind "line" are sent; any other message at this index is
                    // ignored.
                    if (ch.kind != "line") {
                        ch = null
                    }
                    if (ch != null) {
                        val actionId = "line:$index"
                        // A tap on the line that is already pending while the session is paused
                        // calls pauseSession and notifies listeners instead of relaunching; the id
                        // for index 3 is "line:3".
                        if (panel.paused && panel.pendingAction == actionId) {
                            panel.pauseSession()
                            panel.notifyStateChanged()
                        } else {
                            val launchScope = panel.scope
                            val line = ch
                            val lineActionId = actionId
                            launchScope.launch {
                                SendLinesJob(panel, line, false, lineActionId, null).run()
                            }
                        }
                    }
                }
                return Unit
            }

            1 -> {
                // autoContinue = true is the only difference from kind 2.
                panel.playWordAt(index, autoContinue = true)
                return Unit
            }

            2 -> {
                panel.playWordAt(index)
                return Unit
            }

            3 -> {
                val page = panel.messages.getOrNull(index)?.page
                if (page != null) {
                    val launchScope = panel.scope
                    val historyPage = page
                    launchScope.launch {
                        PageHistoryOpener(panel, historyPage).open()
                    }
                }
                return Unit
            }

            else -> {
                // If this index's quiz is the active one, the tap pauses the session instead of
                // starting the quiz again.
                if (panel.isHistoryQuizActive(index)) {
                    panel.pauseSession()
                    panel.notifyStateChanged()
                } else {
                    val quiz = panel.messages.getOrNull(index)?.quiz
                    if (quiz != null) {
                        val launchScope = panel.scope
                        val quizIndex = index
                        val historyQuiz = quiz
                        launchScope.launch {
                            StartQuizCoroutine(panel, quizIndex, historyQuiz).run()
                        }
                    }
                }
                return Unit
            }
        }
    }
}
