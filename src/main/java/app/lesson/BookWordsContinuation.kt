/*
 * Prepares the words of the chosen book and starts drilling them. The session captured at launch
 * (revision, owner and launch screen) must still be current after the suspending prepare, and any
 * state is touched only after that. Cancellation is rethrown. Other failures reach handleError
 * only while that session is still current.
 */
package app.lesson

import app.lesson.HomeMode as AppScreen
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 选书后准备单词：会话仍有效时切到单词页并开始背词，出错时交给视图模型处理。
 */
internal class BookWordsContinuation(
    private val viewModel: BookViewModel,
    private val bookIndex: Int,
    private val previousScreen: AppScreen,
    private val reference: String,
    private val muted: Boolean,
    private val looping: Boolean,
    private val strict: Boolean,
    private val revision: Long,
    private val owner: AccountOwner?,
    private val launchScreen: AppScreen,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            val prepared = viewModel.bookRepository.prepare(bookIndex)
            // prepare suspends, so the account or screen may have changed meanwhile; a stale
            // result is dropped without touching state.
            if (!viewModel.isCurrentSession(revision, owner, launchScreen)) {
                return
            }
            if (prepared.book.words.isEmpty()) {
                viewModel.message = "这本书没有要背的单词"
                return
            }
            // State is changed only after both checks pass, so a stale session or an empty book
            // leaves the current screen as it was.
            viewModel.resetSession()
            viewModel.previousScreen = previousScreen
            viewModel.updateState(viewModel.stateHolder.value.copy(
                screen = AppScreen.WORDS,
            ))
            viewModel.bookRepository.start(prepared, muted, looping, strict)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is never reported as an error.
            throw e
        } catch (e: Exception) {
            if (viewModel.isCurrentSession(revision, owner, launchScreen)) {
                viewModel.handleError(e)
            }
        }
    }
}
