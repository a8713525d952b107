/*
 * Refreshes the signed-in user's profile from the server and applies it to the session, the local
 * store and the UI state. This happens only while the captured account owner is still current, and
 * a different user id is reported as an auth failure instead of being merged.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException

internal class AccountRefreshTask(private val viewModel: BookViewModel, private val owner: AccountOwner, private val account: Account) {

    suspend fun run() {
        try {
            val user = viewModel.apiClient.me()

            // The fetch suspends, so the session may have changed meanwhile; a stale owner returns
            // silently without touching any state.
            if (!viewModel.accountSession.current(owner)) {
                return
            }

            if (user.id != account.user.id) {
                viewModel.handleError(
                    LearningFailure(
                        "auth_required",
                        "账号已变更，请重新登录",
                        401,
                    )
                )
                return
            }

            val updatedAccount = account.copy(user = user)
            viewModel.accountSession.updateProfile(updatedAccount)
            viewModel.localStore.account(updatedAccount)
            viewModel.updateState(viewModel.stateHolder.value.copy(user = user))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (viewModel.accountSession.current(owner)) {
                viewModel.handleError(error)
            }
        }
    }
}
