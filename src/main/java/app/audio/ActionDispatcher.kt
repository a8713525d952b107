package app.audio

import kotlinx.coroutines.CompletableDeferred

/** Stop token of one clip playback: stopping cancels the waits for prepare, completion and seek. */
internal class ActionDispatcher(
    private val prepared: CompletableDeferred<Unit>,
    private val finished: CompletableDeferred<Unit>,
    private val sought: CompletableDeferred<Unit>,
) : () -> Unit {
    override fun invoke() {
        prepared.cancel()
        finished.cancel()
        sought.cancel()
    }
}
