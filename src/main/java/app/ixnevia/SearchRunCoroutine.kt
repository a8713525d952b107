package app.ixnevia

import kotlinx.coroutines.coroutineScope

/** Drives a catalog search run inside a nested coroutine scope. */
internal suspend fun searchRun(
    word: String,
    controller: IxneViaController,
    language: String,
    collector: () -> Boolean,
) {
    // clipSearch's async child gets a parent scope that this call waits on and that propagates its
    // failure.
    coroutineScope {
        clipSearch(controller, word, language, collector)
    }
}
