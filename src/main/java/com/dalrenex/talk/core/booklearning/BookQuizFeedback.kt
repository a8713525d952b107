package com.dalrenex.talk.core.booklearning

internal object BookQuizFeedback {
    suspend fun pick(run: BookQuizRun, pick: BookQuizPick, host: BookQuizFeedbackHost) {
        // Waits, then plays the cue only while the host is still on the same question.
        suspend fun later(
                host: BookQuizFeedbackHost,
                delayMillis: Long,
                action: () -> String?,
        ) {
            host.pause(delayMillis)
            if (!host.current()) return
            action()?.let { host.play(it) }
        }

        if (!pick.correct) {
            // Any wrong pick resets the combo.
            run.combo = 0
            // Retry hint: only for teacher "tina" in Chinese, after a user gesture.
            if (!pick.review && !pick.order && host.teacher == "tina" && host.language == "zh" && host.gestured) {
                later(host, 250L, host::retry)
            }
            return
        }
        if (!pick.order) {
            run.praisedAt = host.now()
        }
        if (pick.wrongBefore > 0) {
            // A correct pick after earlier misses never grows the combo.
            if (pick.order) return
            // At most one mended cue every 12 seconds.
            val line =
                    if (host.gestured && host.now() - run.mendedAt > 12_000) host.recorded("mended")
                    else null
            if (line != null) {
                run.mendedAt = host.now()
                later(host, 300L) { line }
            }
            return
        }
        // Order rounds grow the combo too.
        run.combo++
        val fx = burst(run.combo, run) ?: return
        host.burst(fx)
        if (fx.full) {
            val line = if (host.gestured) host.recorded("combo") else null
            if (line != null) later(host, 350L) { line }
        }
    }

    /** The mended cue that a later call plays: the recorded line itself. */
    @JvmStatic
    fun pickFirst(text: String): String = text

    /** The combo cue that a later call plays: the recorded line itself. */
    @JvmStatic
    fun pickSecond(text: String): String = text

    fun burst(value: Int, state: BookQuizRun): BookComboBurst? {
        // Bursts come at 3, 5, 10, 15 and 20, then at every multiple of 10 above 20, such as 30
        // and 40. A value of 25 gets none.
        if (value !in listOf(3, 5, 10, 15, 20) && (value <= 20 || value % 10 != 0)) return null
        // Full bursts only at 5, 10 and 20, at most three per run. They last 1400 ms instead of
        // 1000.
        val full = value in listOf(5, 10, 20) && state.comboFx < 3
        if (full) state.comboFx++
        return BookComboBurst(value, full, if (full) 1_400L else 1_000L)
    }
}
