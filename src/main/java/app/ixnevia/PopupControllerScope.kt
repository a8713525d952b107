/*
 * Tracks whether a popup's controller still belongs to the session, owner, generation and token it
 * was created under. The scope stages a change as the pending snapshot and commits it through
 * tryApply under its own lock. After tryApply, isActive, isOwnedBy and currentValueIfActive check
 * the live session and token against the recorded state, and invalidate ends the scope.
 */
package app.ixnevia

import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.atomic.AtomicLong

internal class PopupControllerScope(
    val controller: Any,
    val generation: () -> Long,
    private val logicalOwner: String, // Owner key
    private val valueProvider: () -> Any?, // Value provider
    private val session: PopupScopeOwner,
    private val initialToken: Long,
    private val currentSession: () -> Any?,
    private val currentToken: () -> Any?
) {
    /**
     * Ids come from one counter shared by every scope, so each instance gets a distinct,
     * increasing id.
     */
    val id: Long = idCounter.incrementAndGet()
    /**
     * Recorded once, so any later bump of generation makes the scope inactive for good.
     */
    private val initialGeneration: Long = generation()

    private var currentOwner: AccountOwner = session.owner
    /**
     * After a commit this holds the owner from just before it, so permits captured against it
     * still pass isOwnedBy.
     */
    private var previousOwner: AccountOwner? = null
    var pending: PopupScopeSnapshot? = null
    var committedToken: Long? = null
    var applied: Boolean = false
    private var invalidated: Boolean = false

    fun releaseIfCurrent(value: PopupScopeSnapshot) {
        synchronized(this) {
            // The snapshot is dropped only if it is still pending and the live owner has not moved
            // on.
            if (pending === value && (currentSession.invoke() as PopupScopeOwner).owner == currentOwner) {
                pending = null
            }
        }
    }

    fun tryApply(
        value: PopupScopeSnapshot,
        userId: String,
        action: () -> Unit
    ): PopupApplyResult {
        synchronized(this) {
            val ownership = currentSession.invoke() as PopupScopeOwner
            // All of these must hold before the action runs; any mismatch leaves the state
            // untouched.
            if (value !== pending || value.scopeId != id || invalidated || generation() != initialGeneration ||
                !isSameSession(ownership) || ownership.owner != currentOwner || userId != session.userId ||
                (currentToken.invoke() as Number).toLong() != value.token
            ) {
                return PopupApplyResult.NOT_APPLIED
            }

            val previous = currentOwner
            // The action runs while the lock is held, so other callers on this scope wait until
            // the commit check finishes.
            action.invoke()
            val committedOwnership = currentSession.invoke() as PopupScopeOwner
            pending = null

            // The owner's revision must go up by exactly one, so revision 4 must become 5. Two
            // steps, or no step, count as a failed commit.
            val committed = isSameSession(committedOwnership) &&
                committedOwnership.owner.revision == previous.revision + 1L &&
                generation() == initialGeneration &&
                (currentToken.invoke() as Number).toLong() == value.token

            if (committed) {
                previousOwner = previous
                currentOwner = committedOwnership.owner
                applied = true
                return PopupApplyResult.APPLIED_RETAINED
            }

            // The action has already run here, so the scope revokes itself instead of reporting
            // that nothing happened.
            invalidated = true
            return PopupApplyResult.APPLIED_REVOKED
        }
    }

    fun isOwnedBy(captured: AccountOwner, environment: String): Boolean {
        synchronized(this) {
            // The owner may be the current one or the previous one, but the environment must match
            // and the scope must be active.
            return environment == session.environment && isActive() &&
                (captured == currentOwner || captured == previousOwner)
        }
    }

    fun getOwnerKey(): String {
        synchronized(this) {
            // An inactive scope gives a key made from its id, so it never matches the live owner
            // key.
            return if (isActive()) logicalOwner else "invalid-popup-scope:$id"
        }
    }

    fun isActive(): Boolean {
        synchronized(this) {
            val ownership = currentSession.invoke() as PopupScopeOwner
            val token = (currentToken.invoke() as Number).toLong()
            // While a change is pending, either the token before the change or the token after it
            // counts. With nothing pending, the committed token counts, or failing that the
            // initial one.
            val matchesToken = pending?.let {
                token == it.nextToken || token == it.token
            } ?: (token == (committedToken ?: initialToken))

            return !invalidated && generation() == initialGeneration && isSameSession(ownership) &&
                ownership.owner == currentOwner && matchesToken
        }
    }

    fun invalidate() {
        synchronized(this) {
            invalidated = true
            pending = null
        }
    }

    fun currentValueIfActive(): Any? {
        synchronized(this) {
            // Returns null before the first staging or commit, even while the scope is active.
            return if (pending != null || applied) {
                if (isActive()) valueProvider() else null
            } else null
        }
    }

    /**
     * Compares only the user, the owner token and the environment, not the revision, so an owner
     * that advances by a revision still counts as the same session.
     */
    fun isSameSession(other: PopupScopeOwner): Boolean {
        return other.userId == session.userId &&
            other.owner.token == session.owner.token &&
            other.environment == session.environment
    }

    override fun toString(): String = "PopupControllerScope(opaque)"

    companion object {
        private val idCounter = AtomicLong()
    }
}
