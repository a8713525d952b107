package com.dalrenex.talk.core.booklearning

class MascotExpressions(
    private val schedule: (Long, () -> Unit) -> () -> Unit,
    private val render: (String, String) -> Unit,
    private val connected: (String) -> Boolean = { true },
    private val stop: (String) -> Unit = {},
    private val available: () -> Boolean = { true },
) {
    class Run(var cancel: () -> Unit = {}) {
        companion object {
            /** A fresh run's cancel: there is no timer to stop yet. */
            @JvmStatic
            fun noCancel() {}
        }
    }
    private val runs = LinkedHashMap<String, Run>()
    private var helloSeen = false
    var home = false

    fun mascot(box: String, state: String, delay: Long = 2_000L) {
        if (!connected(box) || !available()) return; runs.remove(box)?.cancel?.invoke(); render(box, state)
        val run = Run()
        runs[box] = run
        // Only the current run for a box may reset it to idle; a replaced run's timer does
        // nothing.
        run.cancel = schedule(delay) { if (runs[box] === run) { runs.remove(box); render(box, "idle"); if (!connected(box)) stop(box) } }
    }

    // The wink plays once until reset().
    fun greet(excited: Boolean) { if (!home) return; if (excited) mascot("helloBuddy", "speaking", 1_600L) else if (!helloSeen) { helloSeen = true; mascot("helloBuddy", "wink", 1_200L) } }
    fun reset() { helloSeen = false; runs.forEach { (box, run) -> run.cancel(); render(box, "idle"); if (!connected(box)) stop(box) }; runs.clear() }
    // Keys are copied first because runs is modified during the loop.
    fun disconnected() = runs.keys.toList().filter { !connected(it) }.forEach { box -> runs.remove(box)?.cancel?.invoke(); stop(box) }

    companion object {
        /** The default for available: expressions may always play. */
        @JvmStatic
        fun alwaysAvailable(): Boolean = true

        /** The default for connected: every box counts as attached. */
        @JvmStatic
        fun alwaysConnected(box: String): Boolean = true

        /** The default for stop: nothing to stop for a box. */
        @JvmStatic
        fun ignoreStop(box: String) {}
    }
}
