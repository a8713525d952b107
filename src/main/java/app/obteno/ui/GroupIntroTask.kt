/*
 * Plays the intro's group words through the session, from index 0 on replay and from startIndex
 * otherwise, then logs a group entry and moves to the next task once playback completes.
 */
package app.obteno.ui

import app.input.CardState
import com.dalrenex.talk.core.obteno.PhonTask
import kotlinx.coroutines.CoroutineScope

/** Plays a word group's introduction and moves on once it has been heard in full. */
class GroupIntroTask(
    private val viewModel: ObtenoSession,
    private val intro: PhonTask.GroupIntro,
    private val replay: Boolean,
    private val startIndex: Int,
    private val restart: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val completed = viewModel.playWordGroup(intro.group.words, if (replay) 0 else startIndex, restart, null)
        // Skipped when playback stopped early, another task became current meanwhile, or this is a
        // restart, so a stale or restarted intro never logs or advances.
        if (completed && viewModel.currentTask == intro && !restart) {
            viewModel.statusText = "听完啦"
            viewModel.messages += PhonHistory(
                kind = "group",
                word = intro.group,
                wordIndex = CardState(viewModel.wordIndex),
            )
            viewModel.processNextTask()
        }
    }
}
