/*
 * Loads the game-audio config and applies it only while the session still belongs to the captured
 * owner. Other failures keep the defaults, and loading always ends false.
 */
package app.lesson

import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException

internal class AudioConfigLoader(
    private val viewModel: LearningViewModel,
    private val accountOwner: AccountOwner,
) {
    suspend fun load() {
        try {
            val payload = viewModel.apiClient.request("/api/game-audio/config").f()
            if (viewModel.whenAccountSession.current(accountOwner)) {
                viewModel.praisePicker.useTeacherPrompts(payload)
                viewModel.autoPlay = true
            }
        } catch (e: CancellationException) {
            // Rethrown before the generic catch, so cancellation propagates instead of being
            // treated as a config failure.
            throw e
        } catch (_: Exception) {
            // keep defaults
        } finally {
            viewModel.loading = false
        }
    }
}
