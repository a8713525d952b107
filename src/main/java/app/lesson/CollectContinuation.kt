/*
 * Each invoke builds a fresh PartClipAction from the stored action, view model, owner and seed (as
 * its start time) and returns resolveAudio's verdict for the given clip.
 */
package app.lesson

import app.audio.Clip
import com.dalrenex.talk.data.AccountOwner
import app.ixnevia.PartClipAction

class CollectContinuation(
    val viewModel: LearningViewModel,
    val action: () -> Unit,
    val owner: AccountOwner,
    val seed: Long,
) {
    suspend fun invoke(token: Clip): Boolean {
        val parts = PartClipAction(
            current = action,
            viewModel = viewModel,
            owner = owner,
            startMillis = seed,
        )

        return viewModel.resolveAudio(token, parts)
    }
}
