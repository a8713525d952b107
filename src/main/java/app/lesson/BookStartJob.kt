/*
 * Loads a book in a child coroutine scope, then applies the result only while the owner captured
 * at the start is still current, so an account switch during loading discards the work. The third
 * part of the result is merged into stored progress, and the first is saved as the selected book.
 * The first and second parts then start the session that is rendered.
 */
package app.lesson

import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.MapProgressMerge
import com.dalrenex.talk.core.ShelfBook
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

// Loads a shelf book for the current owner, merges its progress into local storage and opens it for learning.
internal class BookStartJob(
  private val viewModel: LearningViewModel,
  private val book: ShelfBook,
) {
  suspend operator fun invoke() {
    val owner = viewModel.accountSession.owner()
    val result = coroutineScope {
      LoadBookCoroutine(viewModel, book, owner)()
    }
    if (!viewModel.accountSession.current(owner)) return
    viewModel.accountSession.account?.user?.id?.let { userId ->
      val store = viewModel.localStore
      store.progress(userId, MapProgressMerge.merge(store.progress(userId), result.third))
    }
    try {
      viewModel.bookRepository.prepare()
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      // A failed preparation does not stop the book from opening.
    }
    // Checked again because prepare suspends, and the account can change meanwhile.
    if (!viewModel.accountSession.current(owner)) return
    viewModel.saveSelectedBook(result.first)
    val state = BookSession.start(
      result.first,
      result.second,
      viewModel.uiState.value.learn.showTranslation,
      viewModel.uiState.value.teacherLanguage,
    )
    viewModel.clearToasts()
    viewModel.updateState(
      viewModel.uiState.value.copy(
        tab = AppScreen.LEARNING,
        learn = LearningUiState(
          showTranslation = viewModel.localStore.translationMode == "always",
          popup = IxneViaState(),
        ),
      ),
    )
    viewModel.renderState(state, true)
  }
}
