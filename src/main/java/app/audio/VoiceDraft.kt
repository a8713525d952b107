/*
 * Holds WAV bytes together with their duration in milliseconds.
 */
package app.audio

data class VoiceDraft(
    val wavBytes: ByteArray,
    val durationMs: Long,
)
