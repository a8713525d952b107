package app.grammar

import com.dalrenex.talk.core.grammar.GrammarSession

private suspend fun closeSession(session: GrammarSession) {
    try {
        // A failing close never reaches the caller.
        session.close()
    } catch (ignored: Exception) {
        // Failures while closing are ignored.
    }
}

/** The close that GrammarController.reset launches for [session]. */
internal class SessionCloseLambda(private val session: GrammarSession) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = closeSession(session)
}
