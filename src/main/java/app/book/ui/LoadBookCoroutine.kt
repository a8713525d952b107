package app.book.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// Runs the page loading in its own scope and returns once all of it has finished.
internal fun loadBookCoroutine(
    first: n.c_2,
    second: n.c_2
): suspend CoroutineScope.() -> Unit = {
    coroutineScope(
        LoadPagesCoroutine(
            first,
            second
        )
    )
}
