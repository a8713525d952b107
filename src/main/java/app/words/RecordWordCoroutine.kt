/*
 * Passes the word, text, flag, rate, start offset and currency check straight to the host's
 * playFollower, turning any thrown exception into a failed Result instead of letting it propagate.
 */
package app.words

suspend fun RecordWordCoroutine(
    service: WordMemorySession,
    word: String?,
    score: String,
    time: Boolean,
    labelText: Float,
    endTimeMs: Double,
    callback: () -> Boolean,
): Result<Boolean> = runCatching {
    service.host.playFollower(
        url = word,
        text = score,
        chinese = time,
        rate = labelText,
        fromSeconds = endTimeMs,
        isCurrent = callback,
    )
}
