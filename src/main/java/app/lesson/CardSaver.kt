package app.lesson

import app.audio.Clip
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.data.AccountOwner

/** Hands a card clip to the view model together with the owner it was opened for. */
internal class CardSaver(
    private val viewModel: BookViewModel,
    private val owner: AccountOwner,
) {
    /**
     * Returns what resolveAudio reports, using the owner fixed at construction rather than the
     * current one.
     */
    suspend fun save(card: Clip): Boolean {
        val action = OwnerOpenCheck(viewModel, owner, 2)
        return viewModel.resolveAudio(card, action)
    }
}
