/*
 * Sends a book-practice answer to the API, then records the word as learned when the chosen option
 * is correct. Cancellation is rethrown from both calls so the coroutine can stop, while other
 * failures only log a warning, and only if the account owner is still current. The learn step runs
 * only for a correct option with a word, while the owner is current.
 */
package app.lesson

import android.util.Log
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Option
import com.dalrenex.talk.core.Question
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class SubmitPracticeLambda(
    private val viewModel: LearningViewModel,
    private val question: Question,
    private val option: Option,
    private val state: BookState,
    private val nextState: BookState,
    private val owner: AccountOwner
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val vm = this.viewModel
        val tries = this.state.quizTries
        val lessonId = this.nextState.lesson.id
        try {
            // The id is sent with hyphens removed and cut to 32 characters; for example, a
            // 36-character UUID string loses its four hyphens and becomes exactly 32 characters.
            vm.api.reportPractice(this.question, this.option, tries, lessonId, this.nextState.id.replace("-", "").take(32), this.nextState.activity?.word?.zh)
        } catch (exc: CancellationException) {
            throw exc
        } catch (exc: Exception) {
            // After a failed report, the warning is written only if this owner is still current.
            if (vm.session.current(this.owner)) {
                Log.w("BookPractice", "Practice response not recorded")
            }
        }
        val activityWord = this.nextState.activity?.word
        // The learn step does not depend on whether the report succeeded.
        if (this.option.ok && activityWord != null && vm.session.current(this.owner)) {
            try {
                // The last argument is true only when quizTries is exactly 1, which is read from
                // the state before the answer.
                vm.learnWord(this.nextState, activityWord, this.state.quizTries == 1)
            } catch (exc2: CancellationException) {
                throw exc2
            } catch (exc2: Exception) {
                if (vm.session.current(this.owner)) {
                    Log.w("BookPractice", "Word learning not recorded")
                }
            }
        }
    }
}
