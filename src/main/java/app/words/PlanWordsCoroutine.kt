/*
 * Builds a word session's step queue. It loads the user's word memory, picks a policy, plans the
 * words and installs the resulting queue. A failed memory load returns early, so nothing is
 * planned. Both stages report through showLoadError with requestId. Only the later writes are
 * guarded by isCurrentSession.
 */
package app.words

import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordPolicy
import com.dalrenex.talk.core.words.WordQueue
import com.dalrenex.talk.core.words.WordStart
import com.dalrenex.talk.core.words.planWords

private class PlanWordsCoroutine(private val viewModel: WordSessionModel, private val refresh: Boolean, private val start: WordStart, private val requestId: Long) {
    suspend fun run() {
        try {
            // memoryByKey is written before any session check, so even a stale request replaces
            // it.
            viewModel.memoryByKey = viewModel.host.loadWordMemory(viewModel.host.currentUserId())
            // A server refresh happens only for a signed-in user when refresh is true.
            if (viewModel.host.currentUserId() != null && refresh) viewModel.fetchMemories()
        } catch (error: Exception) {
            WordSessionModel.showLoadError(viewModel, error, requestId)
            return
        }
        try {
            // Due and quick sessions, and signed-out users, use the default policy.
            val policy = if (start.mode in listOf(WordMode.DUE, WordMode.QUICK) || viewModel.host.currentUserId() == null) {
                WordPolicy()
            } else {
                val response = viewModel.requestApi("/api/learning-flows/words?runtime=1", null)
                WordPolicy.from(response.objectOrNull())
            }
            val plan = planWords(start, viewModel.wordCatalog(), viewModel.memoryByKey, policy, viewModel.random)
            // An empty plan is thrown so that it reaches the catch below and is shown like any
            // load failure.
            if (plan.isEmpty()) error("这里还没有可以练的单词")
            if (!viewModel.isCurrentSession(requestId)) return
            viewModel.queue = WordQueue(plan, policy.active)
            if (start.skipCards) viewModel.queue?.skipCards()
            // The intro appears only for a BOOK start with showIntro. Every other start goes
            // straight to its first question. bumpVersion then runs in both cases.
            if (start.mode == WordMode.BOOK && start.showIntro) viewModel.state = LearningMode.INTRO
            else viewModel.nextQuestion()
            viewModel.bumpVersion()
        } catch (error: Exception) {
            WordSessionModel.showLoadError(viewModel, error, requestId)
        }
    }
}

/** Plans [start]'s steps for the session [requestId] (the word session's startSession runs it). */
internal suspend fun planWords(viewModel: WordSessionModel, refresh: Boolean, start: WordStart, requestId: Long) =
    PlanWordsCoroutine(viewModel, refresh, start, requestId).run()
