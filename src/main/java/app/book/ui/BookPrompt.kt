package app.book.ui

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.booklearning.BookReadView

// A prompt keyed by [key], with its book [state] and [read] view.
internal data class BookPrompt(val key: String, val state: BookState, val read: BookReadView, val active: Boolean) : BookFeedItem {
    /**
     * Logged as Prompt(...), printing all four fields, the whole read view included.
     */
    override fun toString(): String = "Prompt(key=$key, state=$state, read=$read, active=$active)"
}
