/*
 * Records progress as true for the stored start only when the host's current word still equals the
 * target word; otherwise it does nothing.
 */
package app.words

import com.dalrenex.talk.core.words.WordStart
import kotlinx.coroutines.CoroutineScope

class MatchWordJob(
    val targetWord: String,
    val viewModel: WordsViewModel,
    val scope: WordTarget,
    val start: WordStart
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {

        val currentWord = viewModel.host.currentWord()
        if (targetWord == currentWord) {
            viewModel.host.recordWordProgress(scope, start, true)
        }
    }
}
