package com.dalrenex.talk.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

// Loads all items concurrently, at most `parallelism` at a time, and returns the results in input order.
internal suspend fun <T, R> loadOrdered(
    list: List<T>,
    parallelism: Int = 3,
    load: suspend (T) -> R,
): List<R> = coroutineScope {
    // Outside 1..3 this throws before any load starts.
    require(parallelism in 1..3)
    val permits = Semaphore(parallelism)
    // An empty list gives an empty result. The first failing load cancels the others.
    list
        .map { item -> async { permits.withPermit { load(item) } } }
        .awaitAll()
}
