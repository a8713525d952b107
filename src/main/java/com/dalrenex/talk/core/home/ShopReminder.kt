/*
 * Tracks which affordable shop items a signed-in account has seen or heard about, drives a
 * reminder dot, and plays one teacher audio line through the host. Per-account history is loaded
 * lazily from host storage under the account key and written back whenever items are marked seen
 * or spoken. render() refreshes the dot, notifies listeners and may schedule play() after 300
 * through host.schedule. play() holds a VoiceRun token and re-checks every condition after each
 * suspension. stop() and reset() clear the timer and the token, so an older run finds itself
 * replaced and does nothing more.
 */
package com.dalrenex.talk.core.home

import java.util.concurrent.CancellationException
import com.google.gson.JsonObject

/** Reminds a signed-in learner about affordable shop items: a dot while items are unseen,
 *  and a spoken teacher line for items that have not been voiced or tried yet. */
class ShopReminder(private val host: ReminderHost) {
    /**
     * Identity token for one play() call; ownsAudio and generation let stop() halt audio only when
     * this run started it.
     */
    class VoiceRun(
        val key: String?,
        val session: String?,
        var ownsAudio: Boolean = false,
        var generation: Long? = null,
    )

    /**
     * Account key the cached record belongs to; a mismatch or null makes history() reload.
     */
    private var owner: String? = null
    private var record: ReminderHistory? = null
    /**
     * Item keys a play already tried for the current account, so render() does not retry them
     * automatically; cleared when the account changes.
     */
    private val attempted = mutableSetOf<String>()
    private var run: VoiceRun? = null
    /**
     * Handle returned by host.schedule; stop() invokes it before dropping it.
     */
    private var timer: (() -> Unit)? = null
    private var visible = false
    private var playing = false
    private val listeners = mutableSetOf<() -> Unit>()

    private fun accountKey(): String? =
        host.reminderAccount()?.let { "shopReminder.${it.userId}" }

    private fun available(): Boolean =
        host.homeVisible() && !host.hidden() && !host.modalVisible()

    private fun emit() {
        // Iterating a copy lets a listener unsubscribe while being called.
        for (listener in listeners.toList()) listener()
    }

    private fun history(): ReminderHistory {
        val key = accountKey()
        if (owner != key || record == null) {
            // Clearing the run first means a play started for the previous account fails its
            // identity checks.
            stop(publish = false)
            owner = key
            attempted.clear()
            record = reminderHistory(key?.let { host.readHistory(it) })
        }
        return record!!
    }

    private fun remember(field: String, items: List<JsonObject>) {
        val current = history()
        // With no signed-in account nothing is recorded or written.
        val key = owner ?: return
        // distinct keeps the first order, e.g. seen [a, b] plus items [b, c] gives [a, b, c].
        record = if (field == "seen") {
            current.copy(seen = (current.seen + items.map(::reminderItemKey)).distinct())
        } else {
            current.copy(spoken = (current.spoken + items.map(::reminderItemKey)).distinct())
        }
        host.writeHistory(key, record!!)
    }

    fun getState(): ReminderView {
        val pending = pending()
        return ReminderView(
            visible,
            !visible,
            playing,
            if (visible) "有新装扮可兑换，打开香蕉商店"
            else "打开香蕉商店，给伙伴换装",
            pending.firstOrNull() ?: items().firstOrNull(),
        )
    }

    fun items(): List<JsonObject> = affordableItems(
        accountKey() != null,
        host.coinBalance(),
        host.catalog(),
    )

    fun pending(): List<JsonObject> {
        val current = history()
        return items().filter { reminderItemKey(it) !in current.seen }
    }

    /** Speaks the reminder line for pending items; a forced call while a line runs stops it instead. */
    suspend fun play(playbackRetry: Boolean = false) {
        // Only one run at a time; a retry call during a run stops it instead of queueing.
        if (run != null) {
            if (playbackRetry) stop()
            return
        }
        val pending = pending()
        val action = owner
        val current = history()
        if (pending.isEmpty() || !available()) return
        if (!playbackRetry && (!host.autoSpeak() || !host.quiet())) return
        // Items neither voiced nor already tried for this account.
        val targets = pending.filter { reminderItemKey(it) !in current.spoken && reminderItemKey(it) !in attempted }
        if (!playbackRetry && targets.isEmpty()) return

        val voiceRun = VoiceRun(action, host.reminderAccount()?.session)
        val audioGeneration = host.generation()
        run = voiceRun
        try {
            host.teacherLinesReady()
            // After the suspension, abort if stop or reset replaced the run, the account or
            // session changed, home became unavailable, nothing is pending, or, for automatic
            // runs, settings changed or other audio began.
            if (run !== voiceRun || action != accountKey() || voiceRun.session != host.reminderAccount()?.session ||
                !available() || pending().isEmpty() ||
                !playbackRetry && (!host.autoSpeak() || !host.quiet() || audioGeneration != host.generation())
            ) return

            val key = if (host.uiLanguage() == "en") "en" else "zh"
            val source = host.teacherLine(REMINDER_LINE.getValue(key), key) ?: return
            // Marked before playback, so a line that fails or is interrupted is not rescheduled
            // automatically.
            if (!playbackRetry) for (item in targets) attempted.add(reminderItemKey(item))
            val playback = host.playFile(source) {
                // Spoken is recorded for every pending item, but only if this run and account are
                // still current and the host reports this source playing.
                if (run === voiceRun && action == accountKey() && source in host.audioSource()) {
                    remember("spoken", pending)
                    playing = true
                    emit()
                }
            }
            // Set only once playFile returns, so an earlier stop() leaves other audio alone.
            voiceRun.ownsAudio = true
            voiceRun.generation = playback.generation
            playback.await()
        } finally {
            // A newer run or a stop() has already reset these fields, so they are left untouched.
            if (run === voiceRun) {
                run = null
                playing = false
                emit()
            }
        }
    }

    /** Updates the dot and schedules the spoken reminder while an item is still unvoiced. */
    fun render() {
        val pending = pending()
        visible = pending.isNotEmpty()
        emit()
        if (pending.isEmpty() || !available()) {
            stop()
            return
        }
        // Schedules only when nothing runs or waits and some pending item is neither voiced nor
        // tried.
        if (host.activated() && host.autoSpeak() && host.quiet() && run == null && timer == null &&
            pending.any { reminderItemKey(it) !in history().spoken && reminderItemKey(it) !in attempted }
        ) {
            timer = host.schedule(300) {
                timer = null
                host.launch {
                    try { play() } catch (throwable: Exception) {
                        // Other failures are swallowed; cancellation is rethrown so coroutine
                        // cancellation still propagates.
                        if (throwable is CancellationException) throw throwable
                    }
                }
            }
        }
    }

    fun reset() {
        stop(publish = false)
        owner = null
        record = null
        attempted.clear()
        visible = false
        emit()
    }

    fun stop(publish: Boolean = true) {
        timer?.invoke()
        timer = null
        val current = run
        // Halts all host audio only when this run started it and no later audio generation
        // replaced it.
        if (current?.ownsAudio == true && current.generation == host.generation()) {
            host.stopAll()
        }
        run = null
        playing = false
        if (publish) emit()
    }

    fun storageChanged(key: String) {
        // Clearing owner makes render() reload history from storage.
        if (key == "bbtalk.${accountKey()}") {
            owner = null
            render()
        }
    }

    fun subscribe(listener: () -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    fun visit() {
        // Marks every affordable item seen, which clears the dot once render() runs.
        remember("seen", items())
        stop()
        render()
    }
}
