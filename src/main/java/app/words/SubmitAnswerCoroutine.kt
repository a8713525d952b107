/*
 * Submits one review answer for a card as a coroutine body. It waits for an earlier job, posts the
 * answer and records a settled result into the session and the saved progress lists, then
 * optionally uploads a practice record. Any error other than cancellation marks the current
 * session as interrupted. The `finally` block always drops this job's entry from `cardJobs` and,
 * for the current session, decrements `mistakeCount` and rebuilds the report.
 */
package app.words

import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.words.WordReviewCard
import java.util.concurrent.CancellationException
import json.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import util.jsonObjectOf

/**
 * `remote` is awaited before sending, `token` ties results to one session, and `pendingKey` is
 * this job's key in `session.cardJobs`.
 */
class SubmitAnswerCoroutine(
    val remote: Job?,
    val userId: String,
    val session: LearningSession,
    val card: WordReviewCard,
    val answer: String,
    val token: Long,
    val practiceBody: JsonObject?,
    val pendingKey: Pair<String, String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The running job is captured so that `finally` can check that the `cardJobs` entry still
        // belongs to it.
        val job = scope.coroutineContext.job
        try {
            // Waits for the previous submission to finish, so answers are sent in order.
            remote?.join()
            // Returning here still runs `finally`, so cleanup also happens when the user has
            // changed.
            if (userId != session.store.currentUserId()) return
            val host = session.store
            val body = host.app.apiClient.request(
                "/api/ai-learning/word-memory/review/answer",
                jsonObjectOf(
                    Pair("key", card.key),
                    Pair("kind", card.kind.wire),
                    Pair("answer", answer),
                ),
            ).asObject()
            if (userId != session.store.currentUserId()) return
            val store = session.store
            // Only settled responses are recorded; for other responses the code goes straight to
            // the practice upload.
            if (body.boolean("settled")) {
                val pass = body.boolean("pass")
                val mastered = body.boolean("mastered")
                // A result from an old session is not added to `completedWords`, but the progress
                // list below is still saved.
                if (session.isCurrentSession(token)) {
                    val word = card.word
                    session.completedWords.add(WordSettled(body.int("box"), word, pass, mastered))
                }
                // Failed answers are never saved; a mastered pass goes to "mastered", any other
                // pass goes to "firmer".
                if (pass) {
                    store.saveProgressList(
                        if (mastered) {
                            "mastered"
                        } else {
                            "firmer"
                        },
                        listOf(card.word.en),
                    )
                }
            }
            practiceBody?.let {
                try {
                    store.app.apiClient.request("/api/ai-learning/word-practice", it)
                } catch (err: CancellationException) {
                    throw err
                } catch (err: Exception) {
                    // 练习记录上报失败时忽略
                }
            }
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            // Errors from a session that is no longer current are dropped silently.
            if (session.isCurrentSession(token)) {
                session.interrupted = true
                // No toast is shown once the session is in the report state.
                if (session.state != LearningMode.REPORT) {
                    session.store.app.showToast("网络不太好，部分复习进度未确认")
                }
            }
        } finally {
            // A newer job stored under the same key is left in place.
            if (session.cardJobs[pendingKey] == job) {
                session.cardJobs.remove(pendingKey)
            }
            if (session.isCurrentSession(token)) {
                session.mistakeCount--
                session.report?.let {
                    session.report = it.copy(
                        words = session.completedWords.toList(),
                        mistakeCount = session.mistakeCount,
                        interrupted = session.interrupted,
                    )
                    session.bumpVersion()
                }
            }
        }
    }
}
