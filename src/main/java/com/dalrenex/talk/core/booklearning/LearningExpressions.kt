/*
 * Turns screen, recording, audio and task events into a LearningExpressionView holding an ai
 * expression, a book expression and a book-audio flag. Each public input method stores its inputs
 * and calls sync(), which rebuilds the view and calls changed only when the view differs. Feedback
 * reactions ("happy" or "encouraging") run for a set time through schedule and pause while any
 * speaker plays. When the incoming owner changes, sync() drops the reaction and task memory.
 */
package com.dalrenex.talk.core.booklearning

class LearningExpressions(
    private val now: () -> Long,
    private val schedule: (Long, () -> Unit) -> () -> Unit,
    private val changed: (LearningExpressionView) -> Unit = {},
) {
    // remaining holds the milliseconds left to show the reaction; until is the end time while the
    // countdown runs, or null before it starts and while it is paused.
    data class Reaction(val state: String, val at: Long, var remaining: Long, var until: Long? = null)

    private var screen = ""
    private var mode = ""
    private var visible = true
    private var recording = "idle"
    private var speaker: String? = null
    private var reaction: Reaction? = null
    // Holds the cancel function that schedule returned for the running reaction countdown.
    private var timer: (() -> Unit)? = null
    private var incomingOwner: String? = null
    private var owner: String? = null
    private var lastTask: String? = null
    private var lastWord: String? = null
    private var lastWordKind: String? = null
    private var lastResult = ""
    private var waiting = false
    private var task: LearningExpressionTask? = null
    private var value = LearningExpressionView()

    private fun clearReaction() {
        timer?.invoke(); timer = null; reaction = null
    }
    private fun holdReaction() {
        val current = reaction ?: return
        // For example, with until 5000 and now 4200, remaining becomes 800 and the timer is
        // cancelled. sync() later restarts the countdown with those 800 ms.
        current.until?.let { end -> current.remaining = maxOf(end - now(), 0L); current.until = null; timer?.invoke(); timer = null }
    }

    fun scope(incomingOwner: String?, screen: String, mode: String = "", visible: Boolean = true, waiting: Boolean = false) {
        this.incomingOwner = incomingOwner; this.screen = screen; this.mode = mode; this.visible = visible; this.waiting = waiting; sync()
    }

    fun record(phase: String) {
        recording = phase
        if (phase in setOf("preparing", "recording")) {
            clearReaction(); speaker = null
        }
        sync()
    }

    fun audio(speaker: String?) {
        // Pause an in-progress reaction while audio plays; sync() resumes it with the remaining time.
        if (speaker != null) holdReaction()
        this.speaker = speaker; sync()
    }

    fun feedback(isPositive: Boolean) {
        // Reactions play only on chat, reader and wordrun, and never during placement chat.
        if (screen !in setOf("chat", "reader", "wordrun") || (screen == "chat" && mode == "placement")) return
        val state = if (isPositive) "happy" else "encouraging"
        val current = reaction
        // Repeats of the same state within 200 ms are ignored; a different state replaces the
        // current one.
        if (current?.state == state && now() - current.at < 200L) return
        // Running sync() first applies any owner or visibility change before the new reaction
        // starts.
        sync(); clearReaction()
        reaction = Reaction(state, now(), if (isPositive) 1600L else 2200L)
        sync()
    }

    fun reset() { clearReaction(); speaker = null; recording = "idle"; owner = null; lastTask = null; lastWord = null; lastWordKind = null; lastResult = ""; sync() }

    fun task(task: LearningExpressionTask?) {
        // On chat, waiting is true for any task type other than wait, go or learn.
        this.task = task; if (screen == "chat") waiting = task != null && task.type !in setOf("wait", "go", "learn"); sync()
        if (task != null && task.key != lastTask) { clearReaction(); lastTask = task.key; lastResult = "" }
        val result = when {
            // Checked in order: a test task gives no result, then stamp decides, then a fail state
            // or wrong answers without a solve, then a pass state or a solve.
            task == null || task.test -> ""; task.stamp != null -> if (task.stamp) "pass" else "fail"; task.state == "fail" || (task.wrong > 0 && !task.solved) -> "fail"; task.state == "pass" || task.solved -> "pass"; else -> ""
        }
        // The wrong count is part of the key, so a second mistake on the same task (fail:1, then
        // fail:2) plays feedback again.
        val key = "$result:${task?.wrong ?: 0}"
        if (result.isNotEmpty() && key != lastResult) { lastResult = key; feedback(result == "pass") }
        sync()
    }

    fun wordStep(lastWord: String?, lastWordKind: String?) {
        sync()
        if (lastWord != this.lastWord || lastWordKind != this.lastWordKind) { clearReaction(); this.lastWord = lastWord; this.lastWordKind = lastWordKind }
        sync()
    }

    fun dispose() { clearReaction() }

    companion object {
        /** The default for changed: a view change needs no notice. */
        @JvmStatic
        fun ignoreView(view: LearningExpressionView) {}
    }
    fun snapshot(): LearningExpressionView = value

    fun sync() {
        // A new owner discards the reaction and the task memory, so results from the previous
        // owner cannot trigger feedback.
        if (incomingOwner != owner) { clearReaction(); owner = incomingOwner; lastTask = null; lastResult = "" }
        val contentVisible = screen in setOf("chat", "reader", "wordrun") && visible
        if (!contentVisible) clearReaction()
        val busy = recording in setOf("preparing", "recording")
        var interaction = "idle"
        if (contentVisible && !busy) {
            val current = reaction
            if (speaker == null && current != null) {
                // Start the countdown once; holdReaction() pauses it while audio plays.
                if (current.until == null) {
                    current.until = now() + current.remaining
                    // The identity check makes a timer that outlives its reaction do nothing.
                    timer = schedule(current.remaining) { if (reaction === current) { clearReaction(); sync() } }
                }
                interaction = current.state
            } else if (waiting) interaction = "listening"
        } else if (contentVisible) interaction = "listening"
        // Learner audio is represented by `listening`.
        val ai = if (contentVisible && !busy && speaker == "teacher") "speaking" else interaction
        // The book shows an expression only in the reader or in book-mode chat.
        val book = if (screen == "reader" || (screen == "chat" && mode == "book")) {
            if (contentVisible && !busy && speaker == "book") "speaking" else interaction
        } else "idle"
        val next = LearningExpressionView(ai, book, contentVisible && speaker == "book")
        if (next != value) { value = next; changed(next) }
    }
}
