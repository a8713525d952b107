package app.grammar

import com.dalrenex.talk.core.grammar.GrammarSession

internal suspend fun closeSession(session: GrammarSession) {
    try {
        // A failing close never reaches the caller.
        session.close()
    } catch (ignored: Exception) {
        // Failures while closing are ignored.
    }
}
