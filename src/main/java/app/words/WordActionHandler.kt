/*
 * Dispatches one callback by kind. Kinds 0 and 2 take a String, read getStateVersion and return
 * isActionBusy for it. Every other kind takes a MemoryWord, passes its en and zh to updatePopup
 * and returns Unit.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord

internal class WordActionHandler(
    private val viewModel: LearningSession,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(word: Any?): Any? =
        when (kind) {
            0 -> {
                // If the value has the wrong type or is null, the cast throws.
                val word = word as String
                viewModel.getStateVersion()
                viewModel.isActionBusy(word)
            }
            1 -> {
                val word = word as MemoryWord
                viewModel.updatePopup(word.en, word.zh)
                Unit
            }
            2 -> {
                val word = word as String
                viewModel.getStateVersion()
                viewModel.isActionBusy(word)
            }

            else -> {
                val word = word as MemoryWord
                viewModel.updatePopup(word.en, word.zh)
                Unit
            }
        }
}
