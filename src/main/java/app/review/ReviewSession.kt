/*
 * Runs a review quiz over a list of items, keeps answer counts, sends each answer to a daily or
 * lesson endpoint, and files a report at the end or on early exit. startSession clears the
 * counters and launches the loader with a loading token. runReviewSession then asks each question
 * in turn, checking the captured sessionId between steps. buildReport and reset both build a
 * ReviewReport from the shared counters, mode and startedAt, and change local state only while
 * their token still matches.
 */
package app.review

import app.lifecycle2.ContextScope
import app.words.ui.CollectionOps
import com.dalrenex.talk.core.grammar.GrammarOutcome
import com.dalrenex.talk.core.review.ReviewItem
import com.dalrenex.talk.core.review.ReviewRules
import kotlinx.coroutines.launch
import kotlin.math.ceil
import v2.*

class ReviewSession(host: PracticeHost, scope: ContextScope) :
    PracticeSession(host, scope) {
      var mode: String = ""
      var answeredCount: Int = 0
      var correctCount: Int = 0
      var allCorrect: Boolean = false
      var mixedDone: Boolean = false
      var ended: Boolean = false
      var sessionId2: String = ""

      suspend fun runReviewSession(items: List<ReviewItem>, title: String, course: String, isFinal: Boolean) {
          // Set to the full item count before any question is asked, so the summary and reports
          // count planned questions, not finished ones.
          answeredCount = items.size
          if (items.isEmpty()) {
              showMessage("There are no questions today.", "今天没有可以复习的题目。"); return
          }
          // 只要有题目带释义就先取一次看板数据；取失败按空对象处理
          val boards: v2.r =
              if (items.any { ReviewRules.meaning(it.type, it.title) != null })
                  runCatching { (host.loadBoards() as v2.o_2).f() }.getOrElse { v2.r() }
              else v2.r()
          // Captured once, so every awaitReady and ensureActive call checks against the session
          // that started this run.
          val mySession = sessionId
          ensureActive(mySession)
          items.forEachIndexed { index, item ->
              awaitReady(mySession)
              // Falls back to the raw type string when ReviewRules.names has no label for it.
              val label = ReviewRules.names[item.type] ?: item.type
              val position = index + 1
              progress = ReviewProgress(position, items.size, label)
              bumpRevision()
              val options = prepareOptions(item.options.map { it.text })
              val spec = ReviewRules.spec(item, boards, options, course, isFinal)
              spec.m("badge", "$position / ${items.size} · $label")
              val outcome: GrammarOutcome = askQuestion(spec, item)
              // Only first-try answers count as correct; a later correct try adds nothing.
              if (outcome.firstTry) correctCount++
              ensureActive(mySession)
              // 题目多于 6 道时，做到一半插一段休息提示
              if (items.size > 6 && index + 1 == ceil(items.size / 2.0).toInt()) {
                  val halfway = ReviewRules.halfway
                  showMessage(halfway.first, halfway.second, holdMs = 6000L)
              }
          }
          val summary = ReviewRules.summary(correctCount, answeredCount, title)
          showMessage(summary.first, summary.second)
      }

        suspend fun buildReport() {
            val token = sessionId
            // Rounds elapsed minutes half up with a floor of 1: 90,000 ms gives 1.5 + 0.5 = 2.0,
            // so 2 minutes; 10,000 ms gives 0, which is raised to 1.
            val minutes = kotlin.math.max(
                1,
                kotlin.math.floor((host.now() - startedAt) / 60000.0 + 0.5).toInt()
            )
            // Branches are tried in order, so course mode always wins, and a set errorMessage only
            // shows when the mixed review is not done.
            val headline = when {
                mode == "course" -> "课后练习"
                allCorrect && mixedDone -> "又练了一遍，真棒！"
                mixedDone -> "今天的综合复习完成啦！"
                errorMessage.length > 0 -> "题目做完了，但没能记下完成"
                answeredCount > 0 -> "这次复习还没完成"
                else -> "综合复习"
            }
            val summary = "${if (mode == "daily") "综合复习" else "课后练习"} · 约 $minutes 分钟"
            val stars = ReviewRules.stars(correctCount, answeredCount)
            val report = ReviewReport(
                mode,
                headline,
                summary,
                stars,
                minutes,
                answeredCount,
                correctCount,
                mixedDone,
                allCorrect,
                errorMessage,
                spoken = spokenTotal,
            )
            // The report is submitted even if the session has moved on; the token check below
            // guards only local state.
            host.submitReport(report, emptyList(), false)
            if (isCurrent(token)) {
                pendingLine = report
                state = "report"
                if (mixedDone) host.markDailyReviewDone()
                bumpRevision()
            }
        }
      fun startSession() {
          val token = beginLoading()
          // Counters are cleared before the loader starts, so a reset during loading sees
          // answeredCount 0 and sends no unfinished report.
          mode = "daily"; answeredCount = 0; correctCount = 0; allCorrect = false
          mixedDone = false; ended = false
          val owner = host
          // The id seed is the host time joined with a random value, passed to CollectionOps.limit
          // with 32.
          val seed = "${owner.now()}${owner.random()}"
          val length = 32
          sessionId2 = CollectionOps.limit(length, seed)
          scope.launch { with(DailyReviewLoader(this@ReviewSession, token)) { invoke() } }
      }

      override fun reset(force : Boolean, token : Long?) {
          // A reset meant for another session token is ignored; a null token always goes ahead.
          if (token != null && token != sessionId) return
          // 未做完就退出的复习：补发一份“未完成”的上报。
          if (answeredCount > 0 && !mixedDone && !ended && isCurrent(sessionId) &&
              !listOf("report", "lookback").contains(state)) {
              val stars = ReviewRules.stars(correctCount, answeredCount)
              // Same half-up rounding as buildReport, with toInt truncating the non-negative
              // value.
              val minutes = kotlin.math.max(
                  1,
                  ((host.now() - startedAt) / 60000.0 + 0.5).toInt()
              )
              val report = ReviewReport(
                  mode,
                  "这次复习还没完成",
                  "综合复习",
                  stars,
                  minutes,
                  answeredCount,
                  correctCount,
                  false,
                  spoken = spokenTotal
              )
              // ownerId is read before launching, so the sync gets the value held before
              // super.reset runs.
              val owner = ownerId
              scope.launch { ReviewSyncCheck(owner, this@ReviewSession, report).sync() }
          }
          super.reset(force, token)
      }

    override fun onQuizAnswer(item: ReviewItem, answer: String, attempt: Int) {
        // Once allCorrect is set, further answers are not sent.
        if (allCorrect) return
        // Sends the matching option's id, or the answer text itself when no option text matches.
        val option = item.options.firstOrNull { it.text == answer }?.id ?: answer
        if (mode == "daily") {
            enqueueJob("/api/ai-learning/daily-review/respond", buildSpec(mapOf("questionId" to item.id, "userAnswer" to option, "attemptNo" to attempt, "sessionId" to sessionId2)))
        } else {
            // A missing lessonId is sent as 0 in the path.
            enqueueJob("/api/material-library/quick-quiz/lessons/${item.lessonId ?: 0}/respond", buildSpec(mapOf(
                "questionId" to item.id, "questionType" to "lesson-qa-choice", "userAnswer" to option,
                "quizQuestionType" to item.type, "keyword" to item.keyword,
                "learningSessionId" to sessionId2, "attemptNo" to attempt)))
        }
    }

    /** Where the review came from: "daily" (the daily review) or "course" (the after-lesson practice). */
    val source: String get() = mode

    /** A daily review that failed to load, started again. */
    fun retry() = startSession()

    override fun restart() = startSession()
}
