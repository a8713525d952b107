package app.grammar

import app.review.Speaker
import app.delegate.PrimaryHandle
import app.flow.SharedDelegate

internal suspend fun Speaker.recognize(text: String) {
    invoke(null, text, true, 0.92f, false)
}

private suspend fun SharedDelegate.invokeWithPrimary(block: suspend (PrimaryHandle) -> Unit) {
    // The cast throws if primary is not a PrimaryHandle.
    block.invoke(primary as PrimaryHandle)
}
