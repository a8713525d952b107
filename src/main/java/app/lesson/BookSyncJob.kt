/*
 * Switches to the main dispatcher and, only when the view model reports ready, mirrors the account
 * owner onto one book using the session transform.
 */
package app.lesson

import app.ui.home.BookViewModel
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BookSyncJob(private val viewModel: BookViewModel, private val owner: AccountOwner, private val bookId: Long, private val sessionToken: (Session?) -> Session?) {
    suspend operator fun invoke() { withContext(Dispatchers.Main) { if (viewModel.ready) viewModel.mirrorOwner(owner, bookId, sessionToken) } }
}
