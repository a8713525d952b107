/*
 * Waits 300 ms, then loops: it speaks the question track and sleeps 5 s, exiting once the guard
 * check fails. The guard runs before and after each speech. A change of quiz, account, question or
 * selection during playback therefore ends the loop without a further wait. When speech finishes,
 * the callback's track goes to AccountRefreshEffect.
 */
package app.placement

import app.audio.Track
import com.dalrenex.talk.core.placement.PlacementPhase
import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Replays the question's track every few seconds while the same question is still unanswered.
 */
class QuestionPollEffect(
    val viewModel: TaskViewModel,
    val track: Track,
    val quizId: Long,
    val owner: AccountOwner,
    val questionNo: Int?
) {
    companion object {
        /** True while the quiz, account and question are unchanged and nothing is selected yet. */
        fun isStillCurrentQuestion(
            viewModel: TaskViewModel,
            quizId: Long,
            owner: AccountOwner,
            questionNo: Int?
        ): Boolean {
            // All six conditions must hold. A null questionNo matches only a state whose
            // questionNo is also null, and a null state fails the phase check.
            return viewModel.isActive && quizId == viewModel.currentQuizId &&
                viewModel.accountStore.session.current(owner) &&
                viewModel.placementFlow.value.state?.phase == PlacementPhase.QUESTION &&
                viewModel.placementFlow.value.state?.questionNo == questionNo &&
                viewModel.placementFlow.value.state?.selected == null
        }
    }

    suspend operator fun invoke() {
        delay(300)
        while (true) {
            // Checked first so a question answered during the opening delay is never spoken.
            if (!isStillCurrentQuestion(viewModel, quizId, owner, questionNo)) return
            try {
                suspend {
                    viewModel.speechEngine.speakAll(
                        listOf(track),
                        1f,
                        onFinished = { AccountRefreshEffect(viewModel, owner)(it) }
                    )
                }.invoke()
            } catch (e: CancellationException) {
                // Cancellation must propagate to stop the endless loop; other speech errors fall
                // through to the next check.
                throw e
            } catch (ignored: Exception) {
            }
            if (!isStillCurrentQuestion(viewModel, quizId, owner, questionNo)) return
            delay(5000)
        }
    }
}
