/*
 * Runs the daily mixed review: questions are fetched in the background while the opening message
 * and tip show, then the filtered items go to runReviewSession. An unfinished day waits for every
 * answer, posts completion for the same owner and builds the report. Failures end in an error
 * state or in a report with mixedDone false.
 */
package app.review

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.review.ReviewRules
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class DailyReviewLoader(
    private val viewModel: ReviewSession,
    private val startTime: Long
) {

    suspend operator fun CoroutineScope.invoke() {
        try {
            val fallback = async(block = ReviewSessionLoader(viewModel))
            viewModel.addSystemMessage("综合复习 · 最近学过的词和句子")
            ReviewRules.opening.let { (en, zh) -> viewModel.showTip(en, zh, ms = 8_000L) }
            viewModel.ensureActive(startTime)
            // The loading state is shown only while the fetch is still running, so a fast response
            // never shows it.
            if (!fallback.isCompleted) { viewModel.state = "loading"; viewModel.bumpRevision() }
            val payload = fallback.await().getOrThrow().asJsonObject
            viewModel.ensureActive(startTime)
            viewModel.allCorrect = payload.boolean("completed")
            viewModel.pending = !viewModel.allCorrect
            val raw = ReviewRules.dailyItems(payload.arrayObjects("questions"))
            // With completed true every question is kept; otherwise only the questions not yet
            // done are asked.
            val todo = if (viewModel.allCorrect) raw else raw.filter { !it.done }
            viewModel.runReviewSession(todo, "综合复习", "综合复习", isFinal = true)
            viewModel.ensureActive(startTime)
            if (!viewModel.allCorrect) {
                viewModel.fallbackLoaded = true
                val owner = viewModel.ownerId
                // The owner is read before waiting. A failed answer rethrows into the catch, and a
                // changed owner returns without posting or building a report.
                viewModel.items.toList().awaitAll().forEach { it.getOrThrow() }
                if (owner != viewModel.host.owner()) return
                viewModel.host.post("/api/ai-learning/daily-review/complete", JsonObject())
                if (!viewModel.isCurrent(startTime)) return
                viewModel.mixedDone = true
                viewModel.showTip("That's today's review done!", "今天的综合复习完成啦！", ms = 6_000L)
            } else viewModel.mixedDone = true
            viewModel.buildReport()
        } catch (error: CancellationException) { throw error
        } catch (error: Exception) {
            if (!viewModel.isCurrent(startTime)) return
            // Cancellation is rethrown above. A failure before any answer and before
            // fallbackLoaded is set shows the error screen; later failures build the report with
            // mixedDone false.
            if (viewModel.answeredCount == 0 && !viewModel.fallbackLoaded) {
                viewModel.stopLoading()
                viewModel.errorMessage = error.message?.takeIf { it.isNotBlank() } ?: "复习题加载失败"
                viewModel.state = "error"; viewModel.bumpRevision(); return
            }
            viewModel.errorMessage = "没能记下今日复习：${error.message ?: "请稍后再试"}"
            viewModel.mixedDone = false; viewModel.buildReport()
        }
    }
}
