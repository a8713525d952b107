package app.lesson

import com.dalrenex.talk.data.AccountOwner
import app.audio.Clip

/**
 * Resolves the clip's audio, reporting to a kind 1 OwnerOpenCheck bound to owner.
 */
suspend fun loadSessionContinuation(
    viewModel: LearningViewModel,
    owner: AccountOwner,
    clip: Clip
): Any? = viewModel.resolveAudio(
    clip,
    OwnerOpenCheck(
        viewModel,
        owner,
        1
    )
)
