/*
 * A single-argument callback that casts its argument according to mode and hands it to the view
 * model as input text, a part result, a recorded list, a message, a study-days accessibility label
 * or a theme key. Several branches publish new state by copying stateHolder.value with a field
 * changed.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel

import app.ixnevia.PartState
import semantics.SemanticsScope
import semantics.SemanticsSetters

// Callbacks from the book screens; [mode] selects the action.
internal class ScreenStateHandler(
    private val viewModel: BookViewModel,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val text = p1 as String
                val book = viewModel
                book.updateState(book.stateHolder.value.copy(inputText = text))
            }

            1 -> {
                val part = p1 as PartState
                val book = viewModel
                // Part updates are ignored unless the learning word is answered and a book state
                // exists. When cachedTaskKey is set, the part is cached under it before the state
                // copy.
                if (book.isLearningWordAnswered()) {
                    val holder = book.stateHolder
                    val bookState = holder.value.book
                    if (bookState != null) {
                        val key = book.cachedTaskKey
                        if (key != null) {
                            book.cacheHolder.put(key, part)
                        }
                        val value = holder.value
                        val word = book.currentWord
                        val en = word?.en
                        val done = part.done
                        val active = part.active
                        // The state is re-read from the holder after caching, and partWord is null
                        // when there is no current word.
                        book.updateState(
                            value.copy(
                                book = bookState.copy(
                                    partInput = part.input,
                                    partResult = part.result,
                                    partDetail = part.detail,
                                    partDone = done,
                                    partActive = active,
                                    partWord = en,
                                )
                            )
                        )
                    }
                }
            }

            2 -> {
                val list = p1 as List<*>
                viewModel.recorder.record("grammar", list)
            }

            3 -> {
                val text = p1 as String
                viewModel.showMessage(text)
            }

            4 -> {
                val semantics = p1 as SemanticsScope
                val book = viewModel
                // The label counts study days: for example, five days give 累计学习 5 天. It passes
                // through translate before being set as the content label.
                val label = "累计学习 " + book.studyDays().size + " 天"
                SemanticsSetters.contentLabel(semantics, book.translate(label))
            }

            5 -> {
                val themeKey = p1 as String
                val tag = viewModel
                // The theme is persisted first, then published in state, and only after that is
                // coinRewards told the environment changed.
                tag.localStore.setTheme(themeKey)
                tag.updateState(tag.stateHolder.value.copy(theme = themeKey))
                tag.coinRewards.environmentChanged()
            }

            6 -> {
                val error = p1 as String
                val book = viewModel
                // An empty error string clears the current message instead of showing an empty
                // one.
                if (error.length == 0) {
                    book.clearMessage()
                } else {
                    book.showMessage(error)
                }
            }

            else -> {
                // Every mode not listed above records obteno, so an unexpected mode falls through
                // to here.
                val list = p1 as List<*>
                viewModel.recorder.record("obteno", list)
            }
        }
    }
}
