package app.placement

import com.dalrenex.talk.core.placement.PlacementSession

class QuickStartEffect {
    /** Starts the quick placement only when the session allows a retry. */
    suspend operator fun invoke(session: PlacementSession) {
        // When canRetryQuickStart is false the call does nothing.
        if (session.state.canRetryQuickStart) {
            session.start()
        }
    }
}
