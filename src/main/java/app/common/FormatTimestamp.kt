package app.common

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * An ISO instant as local "M月d日 HH:mm" ("yyyy年M月d日 HH:mm" with [withYear]); text that is not
 * an instant shows as it is.
 */
fun formatTimestamp(value: String, withYear: Boolean): String = runCatching {
    DateTimeFormatter.ofPattern(if (withYear) "yyyy年M月d日 HH:mm" else "M月d日 HH:mm").withZone(ZoneId.systemDefault()).format(Instant.parse(value))
}.getOrDefault(value)
