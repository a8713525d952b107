/*
 * Passes a one-track list with argument 1f to the view model's speech engine. When speech
 * finishes, the callback's track goes to a new AccountFetchEffect for the same owner.
 */
package app.placement

import app.audio.Track
import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException

/**
 * Speaks the track once; failures other than cancellation are ignored.
 */
class AccountSyncEffect(
    val viewModel: TaskViewModel,
    val track: Track,
    val owner: AccountOwner
) {
    suspend operator fun invoke() {
        try {
            suspend {
                viewModel.speechEngine.speakAll(
                    listOf(track),
                    1f,
                    onFinished = { AccountFetchEffect(viewModel, owner)(it) }
                )
            }.invoke()
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation end the call instead of being swallowed with
            // other errors.
            throw e
        } catch (ignored: Exception) {
        }
    }
}
