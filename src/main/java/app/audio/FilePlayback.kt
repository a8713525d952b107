package app.audio

/** Playback handle for a file clip. */
internal data class FilePlayback(
    private val source: String,
    private val clock: () -> Any?,
    private val ended: Boolean,
)
