package app.grammar

import Q2.i_2
import app.delegate.PrimaryHandle
import app.flow.SharedDelegate

internal suspend fun i_2.recognize(text: String) {
    f(null, text, true, 0.92f, false)
}

private suspend fun SharedDelegate.invokeWithPrimary(block: suspend (PrimaryHandle) -> Unit) {
    // The cast throws if primary is not a PrimaryHandle.
    block.invoke(primary as PrimaryHandle)
}
