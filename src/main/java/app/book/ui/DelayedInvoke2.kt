package app.book.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

// Yields once, waits [millis], then runs [callback].
internal fun DelayedInvoke2(
    millis: Long,
    callback: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    yield()
    delay(millis)
    callback()
}
