package app.book.ui

import com.dalrenex.talk.core.BookState
import app.lesson2.TranscriptRow

// An event at [index] carrying [value] for the given book [state].
internal data class BookEvent(val index: Int, val value: TranscriptRow, val state: BookState) : BookFeedItem {
    /**
     * Logged as Event(...), printing the whole transcript row and book state.
     */
    override fun toString(): String = "Event(index=$index, value=$value, state=$state)"
}
