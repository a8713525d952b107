/*
 * Captures the session owner before fetching the user from the API, so a sign-out or account
 * switch during that call drops the result. When both a popup scope and snapshot are given,
 * accepting the account runs inside tryApply. Otherwise, or if that reports NOT_APPLIED, the scope
 * is invalidated and the account is accepted directly. Saving the account, rebuilding state from
 * the local store and the account refresh follow in that order.
 */
package app.lesson

import app.ixnevia.PopupControllerScope
import app.ixnevia.PopupApplyResult as ScopeTransactionResult
import app.ixnevia.PopupScopeSnapshot as ScopeTarget
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.Account

/**
 * Reloads the signed-in user and, while the owner is still current, stores the account and
 * restores that user's local state. The scope is released on every path.
 */
internal class AccountRestorer(
    private val viewModel: BookViewModel,
    private val transactionalAuth: PopupControllerScope?,
    private val replacement: ScopeTarget?,
) {
    suspend fun restore() {
        try {
            val owner = viewModel.accountSession.owner()
            val user = viewModel.apiClient.me()
            val account = viewModel.accountSession
            val local = viewModel.localStore
            // Skips everything but the release when the owner changed while me() was running.
            if (account.current(owner)) {
                val authenticated = Account(owner.token, user)
                val applied = if (transactionalAuth != null && replacement != null) {
                    transactionalAuth.tryApply(replacement, user.id) { viewModel.accountSession.accept(authenticated) }
                } else {
                    ScopeTransactionResult.NOT_APPLIED
                }
                // This fallback covers both the missing-scope case and a refused transaction, so
                // the account is still accepted.
                if (applied == ScopeTransactionResult.NOT_APPLIED) {
                    transactionalAuth?.invalidate()
                    viewModel.accountSession.accept(authenticated)
                }
                local.account(authenticated)
                val before = viewModel.stateHolder.value
                val replacedReader = local.recovery(user.id)?.state
                viewModel.updateState(
                    before.copy(
                        message = null,
                        user = user,
                        readerRecovery = local.readerRecovery(user.id),
                        recovery = replacedReader,
                        pendingSync = local.outbox(user.id).size,
                    ),
                )
                // The scope is passed on only when tryApply reported APPLIED_RETAINED; any other
                // result passes null.
                viewModel.refreshAccountState(
                    transactionalAuth?.takeIf { applied == ScopeTransactionResult.APPLIED_RETAINED },
                )
            }
        } finally {
            if (transactionalAuth != null && replacement != null) {
                transactionalAuth.releaseIfCurrent(replacement)
            }
        }
    }
}
