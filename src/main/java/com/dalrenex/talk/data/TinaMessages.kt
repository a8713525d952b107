package com.dalrenex.talk.data

import app.audio.VoiceRecorder
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.string
import com.google.gson.JsonObject
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The Tina conversation surface as one [TinaUi] state: whether it is open or docked, the unread
 * count, the conversation (voice messages to Tina and her replies, from the server through
 * [client]) and the voice message being recorded ([recorder]). [player] plays a reply's audio and
 * answers whether it played through; [scope] runs the requests and the takes.
 */
class TinaMessages(
    private val client: ApiClient,
    private val session: AccountSession,
    private val recorder: VoiceRecorder,
    private val player: suspend (String) -> Boolean,
    private val scope: CoroutineScope,
) {
    private val state = MutableStateFlow(TinaUi())
    val ui: StateFlow<TinaUi> = state.asStateFlow()

    /** A finished take that was not sent yet (it reached the 60 s limit on its own). */
    private var draft: app.audio.VoiceDraft? = null

    /** The take's send was asked for while it was still recording. */
    private var sendWhenDone = false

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
        draft = null
        recorder.stop()
        state.update { it.copy(phase = "idle", elapsed = 0L, note = note) }
    }

    /** Forgets everything, as after an account switch. */
    fun reset() {
        take = null
        draft = null
        recorder.stop()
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

    /** Opens the surface; the conversation loads the first time (or again after a failure). */
    fun open() {
        state.update { it.copy(open = true, unread = if (inForeground) 0 else it.unread) }
        if (state.value.history.isEmpty() && !state.value.loading) load(null)
    }

    /** Loads the conversation, from its start or ([cursor]) the older page after the shown one. */
    fun load(cursor: String?) {
        val owner = session.owner()
        if (session.account == null) return
        state.update { it.copy(loading = true, failed = false) }
        scope.launch {
            val page = try {
                client.request("/api/app/tina/messages" + if (cursor != null) "?cursor=$cursor" else "").asJsonObject
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (session.current(owner)) state.update { it.copy(loading = false, failed = true, note = error.message.orEmpty()) }
                return@launch
            }
            if (!session.current(owner)) return@launch
            merge(page.arrayObjects("events").map(::event))
            state.update { it.copy(loading = false, cursor = page.nullableString("nextCursor")) }
        }
    }

    /**
     * Asks whether the microphone permission should be requested before a take: it should unless
     * a take is already under way. The note says why nothing records yet.
     */
    fun requestPermission(): Boolean {
        if (state.value.phase in RECORDING) return false
        state.update { it.copy(note = "录音需要麦克风权限") }
        return true
    }

    /** The answer to the microphone request: a grant starts the take, a refusal only says so. */
    fun permissionResult(granted: Boolean) {
        if (granted) start() else state.update { it.copy(note = "没有麦克风权限，不能录语音留言") }
    }

    /**
     * Starts a voice message of at most 60 s. It records until [send] (or the limit, after which
     * it waits as a draft); a take that fails says why in the note.
     */
    fun start() {
        if (state.value.phase != "idle" || session.account == null) return
        val owner = session.owner()
        val time = System.currentTimeMillis()
        draft = null
        sendWhenDone = false
        state.update { it.copy(phase = "starting", elapsed = 0L, note = "") }
        scope.launch {
            val recorded = try {
                recorder.runSession(TinaStartInvoker(this@TinaMessages, time, owner), TinaStartLongInvoker(this@TinaMessages, time, owner))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (take == time to owner || state.value.phase == "starting") cancelRecording(error.message.orEmpty())
                return@launch
            }
            // A take that was cancelled or replaced meanwhile is dropped.
            if (take != time to owner || !session.current(owner)) return@launch
            take = null
            draft = recorded
            if (sendWhenDone) upload(owner) else state.update { it.copy(phase = "draft") }
        }
    }

    /** Sends the voice message: a take still recording ends first, a draft goes at once. */
    fun send() {
        when (state.value.phase) {
            "recording" -> {
                sendWhenDone = true
                state.update { it.copy(phase = "sending") }
                recorder.stop()
            }
            "draft" -> upload(session.owner())
        }
    }

    /** Uploads the draft as [owner]'s voice message; the message and Tina's reply join the conversation. */
    private fun upload(owner: AccountOwner) {
        val voice = draft ?: return
        draft = null
        state.update { it.copy(phase = "sending") }
        scope.launch {
            val body = JsonObject().apply {
                addProperty("audio", Base64.getEncoder().encodeToString(voice.wavBytes))
                addProperty("durationMs", voice.durationMs)
            }
            val result = try {
                client.request("/api/app/tina/messages", body).asJsonObject
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (session.current(owner)) state.update { it.copy(phase = "idle", note = (error as? LearningFailure)?.message ?: "语音留言没有发出去，请重试") }
                return@launch
            }
            if (!session.current(owner)) return@launch
            val events = result.arrayObjects("events").map(::event)
            merge(events)
            val replies = events.count { it.kind == "reply" && it.readAt == null }
            state.update { it.copy(phase = "idle", elapsed = 0L, note = "", unread = if (docked && inForeground) 0 else it.unread + replies) }
        }
    }

    /** Plays [event]'s audio; a reply that played through counts as read, one that did not can be retried. */
    fun play(event: TinaEvent) {
        val url = event.audioUrl ?: return
        state.update { it.copy(playing = event.key, selectedAudio = event.key, audioFailed = null) }
        scope.launch {
            val played = try {
                player(url)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                false
            }
            state.update { it.copy(playing = if (it.playing == event.key) null else it.playing, audioFailed = if (played) null else event.key) }
            if (played) markRead(event)
        }
    }

    /** Marks Tina's reply [event] read, here and on the server. */
    fun markRead(event: TinaEvent) {
        if (event.kind != "reply" || event.readAt != null) return
        val owner = session.owner()
        scope.launch {
            val read = try {
                event(client.request("/api/app/tina/messages/read/${event.id}", JsonObject()).asJsonObject)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                return@launch
            }
            if (session.current(owner)) merge(listOf(read))
        }
    }

    /** Adds [events] to the conversation, a known one replacing its older copy, oldest first. */
    private fun merge(events: List<TinaEvent>) {
        state.update { ui ->
            val byKey = LinkedHashMap<String, TinaEvent>()
            (ui.history + events).forEach { byKey[it.key] = it }
            ui.copy(history = byKey.values.sortedBy { it.createdAt })
        }
    }

    private fun event(json: JsonObject) = TinaEvent(
        json.string("id"),
        json.string("kind"),
        json.string("createdAt"),
        json.string("replyText"),
        json.nullableString("audioUrl"),
        json.get("durationMs")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L,
        json.nullableString("sourceMessageId"),
        json.nullableString("readAt"),
    )

    private companion object {
        /** Phases in which a take holds the microphone. */
        val RECORDING = setOf("starting", "recording")
    }
}
