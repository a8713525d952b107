package app.audio

/**
 * One clip to play: a remote [url] or on-device [text], with its speech
 * settings.
 */
data class Clip(
    val url: String?,
    val text: String,
    val chinese: Boolean = false,
    val speaker: String = if (chinese) "tina" else "michael",
    val speed: Float? = if (chinese) 1.0f else null,
    val systemRateFactor: Float = 0.85f,
    val fromSeconds: Double? = null,
    val delayBeforeMs: Long = 0L,
    val completionKey: String? = null,
    val isCustom: Boolean = false,
)
