/*
 * Passes an incoming clip to applyReference with the captured view model and book state, but only
 * while isAnsweringCurrent holds.
 */
package app.lesson

import app.audio.Clip
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation

/** Klip geldiğinde, işlem hâlâ güncelse kitap durumuna uygular. */
private class BookStateListener(
    private val sessionId: Long,
    private val viewModel: BookViewModel,
    private val bookState: BookState,
    private val operation: Operation?
) : (Clip) -> Unit {
    override fun invoke(sourceClip: Clip) {
        // Session id, view model and operation are fixed at construction, so a clip arriving after
        // this check fails is ignored.
        if (isAnsweringCurrent(sessionId, viewModel, operation)) {
            applyReference(viewModel, bookState, sourceClip)
        }
    }
}
