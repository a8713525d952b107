package app.progress

import v2.r

/**
 * Pairs a fetched result with the time it was stored.
 */
data class CachedData(
    val data: r,
    val at: Long,
)
