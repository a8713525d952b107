package com.dalrenex.talk.data

/**
 * Everything the Tina conversation surface shows.
 */
data class TinaUi(
    /** The conversation surface is open. */
    val open: Boolean = false,
    /** Replies that landed since it was last seen. */
    val unread: Int = 0,
    /** A question is being asked. */
    val loading: Boolean = false,
    /** The last question got no reply at all — nothing came back. */
    val failed: Boolean = false,
    /** The conversation so far. */
    val history: List<TinaEvent> = emptyList(),
    /** Where the next older page starts, or null when there isn't one. */
    val cursor: String? = null,
    /** Which conversation phase. */
    val phase: String = "idle",
    val elapsed: Long = 0L,
    /** The small line on the controller screen. */
    val note: String = "",
    /** Which history bubble is playing back right now. */
    val playing: String? = null,
    /** Which bubble's shadow-reading is open. */
    val selectedAudio: String? = null,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    /** A replay that would not play. */
    val audioFailed: String? = null,
)
