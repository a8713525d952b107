package app.obteno.ui

/** Speaks each (en, zh) pair in turn, in the preferred language. */
class PairSpeakLoop(
    private val viewModel: ObtenoSession,
    private val pairs: List<Pair<String, String>>,
    private val repeat: Boolean,
) {
    suspend operator fun invoke(taskGuard: () -> Boolean) {
        // Read once, so changing autoPlay mid-loop doesn't switch language between pairs.
        val preferZh = viewModel.autoPlay
        for (pair in pairs) {
            if (!taskGuard()) {
                return
            }
            // Repeats are spoken slower, at 0.75 instead of 0.92.
            viewModel.host.host.speak(null, if (preferZh) pair.second else pair.first, preferZh, if (repeat) 0.75f else 0.92f, role = "tina")
        }
    }
}
