/*
 * One class holds three checks, chosen by kind: 0 for PracticeSession, 1 for WordMemorySession,
 * and any other value for WordSessionModel. target is cast to the matching type, so a kind that
 * does not match its target throws ClassCastException.
 */
package app.review

import app.words.WordMemorySession
import app.words.WordSessionModel

/**
 * Tells whether the request that captured [token] and [revision] still belongs to the current state of [target].
 */
class StaleCheckLambda(
    private val kind: Int,
    private val target: Any,
    private val token: Long,
    private val revision: Long,
) : () -> Boolean {

    override fun invoke(): Boolean = when (kind) {
        0 -> {
            val session = target as PracticeSession
            // Here revision is compared with the grammar task epoch, and a closed session counts
            // as stale even when the ids match.
            session.isCurrent(token) &&
                session.grammarTasks.epoch == revision &&
                !session.sessionClosed
        }

        1 -> {
            val session = target as WordMemorySession
            // The check also fails when the session's owner no longer equals the owner the host
            // reports now.
            token == session.generation &&
                session.owner == session.host.owner() &&
                revision == session.requestId
        }

        else -> {
            val session = target as WordSessionModel
            // For this kind, revision is matched against resetEpoch.
            session.isCurrentSession(token) && revision == session.resetEpoch
        }
    }
}
