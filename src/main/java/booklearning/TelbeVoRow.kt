package booklearning

import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.DialogueTurn
import com.dalrenex.talk.core.booklearning.BookReadView

/** One row of the book chat list that TelbeVoController.render keeps: a history turn or a read prompt. */
sealed class TelbeVoRow {
    /** The turn at [index] of the book's dialogue history, shown with the book [state] it came with. */
    data class Event(val index: Int, val value: DialogueTurn, val state: BookState) : TelbeVoRow()

    /** A read-along prompt identified by [key]; only the [active] one still takes a recording. */
    data class Prompt(val key: String, val state: BookState, val read: BookReadView, val active: Boolean) : TelbeVoRow()
}
