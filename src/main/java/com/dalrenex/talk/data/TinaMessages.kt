package com.dalrenex.talk.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The Tina conversation surface as one [TinaUi] state: whether it is open or docked, the unread
 * count, and the voice message being recorded.
 */
class TinaMessages {
    private val state = MutableStateFlow(TinaUi())
    val ui: StateFlow<TinaUi> = state.asStateFlow()

    /** The take being recorded: when it was asked for and by which account; null when none is. */
    private var take: Pair<Long, AccountOwner>? = null
    private var docked = false
    private var inForeground = false

    /**
     * The app is visible again. With the surface docked, the replies it shows count as seen.
     */
    fun foreground() {
        inForeground = true
        if (docked) state.update { it.copy(unread = 0) }
    }

    /**
     * Leaving the app drops a take still starting or recording. A configuration change keeps it,
     * because the same app comes straight back.
     */
    fun background(changingConfigurations: Boolean) {
        inForeground = false
        if (changingConfigurations) return
        if (state.value.phase in RECORDING) cancelRecording("")
    }

    /** A docked surface shows the conversation beside the screen, so its replies count as seen. */
    fun onDocked(docked: Boolean) {
        this.docked = docked
        if (docked && inForeground) state.update { it.copy(unread = 0) }
    }

    /** Closes the surface; a take still starting or recording is dropped with it. */
    fun close() {
        if (state.value.phase in RECORDING) cancelRecording("")
        state.update { it.copy(open = false) }
    }

    /** Stops the take in progress without sending it; note says why. */
    fun cancelRecording(note: String) {
        take = null
        state.update { it.copy(phase = "idle", elapsed = 0L, note = note) }
    }

    /** Forgets everything, as after an account switch. */
    fun reset() {
        take = null
        docked = false
        state.value = TinaUi()
    }

    /**
     * The microphone is running for the take asked for at time by owner. Only a take that is still
     * starting turns into a recording, so a cancelled or replaced take stays dropped.
     */
    fun recordingStarted(time: Long, owner: AccountOwner) {
        if (state.value.phase != "starting") return
        take = time to owner
        state.update { it.copy(phase = "recording", elapsed = 0L, note = "") }
    }

    /** Elapsed recording time of the take asked for at time by owner; other takes are ignored. */
    fun recordingElapsed(time: Long, owner: AccountOwner, elapsedMs: Long) {
        if (take != time to owner || state.value.phase != "recording") return
        state.update { it.copy(elapsed = elapsedMs) }
    }

    /** Moves the replay of the playing bubble to [positionMs], kept within its length. */
    fun seek(positionMs: Long) {
        state.update { it.copy(positionMs = positionMs.coerceIn(0L, maxOf(it.durationMs, 0L))) }
    }

    private companion object {
        /** Phases in which a take holds the microphone. */
        val RECORDING = setOf("starting", "recording")
    }
}
