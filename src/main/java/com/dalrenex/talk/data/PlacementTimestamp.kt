package com.dalrenex.talk.data

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Epoch milliseconds of a placement time sent by the server: an instant, an offset timestamp, or a
 * local date-time (a space may stand for the T) read in the device zone. Blank or unparsable text
 * gives 0, which is older than any real time.
 */
fun placementTimestamp(text: String): Long {
    val raw = text.trim()
    if (raw.isEmpty()) return 0L
    return runCatching { Instant.parse(raw) }
        .recoverCatching { OffsetDateTime.parse(raw).toInstant() }
        .recoverCatching { LocalDateTime.parse(raw.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant() }
        .map { it.toEpochMilli() }
        .getOrDefault(0L)
}
