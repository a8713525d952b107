/*
 * Builds a JSON preview of a shelf book and saves it as the user's homeBookPreview feature, but
 * only when it differs from the stored one.
 */
package app.lesson

import app.ui.home.BookViewModel
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.data.json

private class HomeBookPreviewReporter(private val bookId: Boolean, private val viewModel: BookViewModel, private val book: ShelfBook?, private val node: List<*>?) {
    suspend operator fun invoke() {
        // Stops early when the flag is false, when there is no account, or when the account has no
        // user id.
        if (!bookId) return
        val account = viewModel.accountSession.account ?: return
        val userId = account.user?.id ?: return
        // A null book gives a null preview. The words entry joins the node items, so [a, b]
        // becomes "a · b".
        val preview = book?.let { value -> json("title" to value.title, "level" to value.level, "cover" to value.cover, "words" to node?.joinToString(" · ") { item -> item.toString() }) }
        if (viewModel.homeBookPreview != preview) viewModel.localStore.feature(userId, "homeBookPreview", preview)
    }
}
