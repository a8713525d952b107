package app.book.ui

import Z2.A
import kotlinx.coroutines.CoroutineScope

// Suspends until the given coroutine handle is done.
internal class DelayedSessionStep(private val session: Z2.H) : suspend (CoroutineScope) -> Unit {
    /**
     * Any exception from the session call propagates to the launching scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        session.A()
    }
}
