/*
 * Routes a callback value by kind through runIfActionEnabled. Kind 0 runs a WeeklyActionRunner on
 * a MemoryWord under content and play, kind 1 wraps an Int as a choice answer, and any other kind
 * wraps it as spelling input, the last two under task and answer.
 */
package app.words

import com.dalrenex.talk.core.weekly.WeeklyActionRunner
import com.dalrenex.talk.core.words.MemoryWord

class WordCallback(
    private val panel: CompanionPanel,
    private val model: WordSessionModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value of any other type throws a ClassCastException here, just as the Int
                // casts below do.
                val word = value as MemoryWord
                panel.runIfActionEnabled("content", "play", WeeklyActionRunner(model, 20, word))
            }
            1 -> panel.runIfActionEnabled(
                "task",
                "answer",
                AnswerAction(model, value as Int, 0),
            )
            else -> panel.runIfActionEnabled(
                "task",
                "answer",
                AnswerAction(model, value as Int, 1),
            )
        }
    }
}
