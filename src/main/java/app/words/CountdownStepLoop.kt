/*
 * Waits out one question's deadline frame by frame, handing each expiry to expireQuestion.
 */
package app.words

import com.dalrenex.talk.core.words.QuestionDeadline
import com.dalrenex.talk.core.words.WordItem
import kotlinx.coroutines.delay

/**
 * 跟题阶段按截止时间倒数：反复取当前一帧，帧未冻结时等到剩余时间耗尽，
 * 再交给 [expireQuestion] 判定超时；它返回 true 即结束。
 * 会话、题目或阶段一变，循环条件不再成立而退出。
 */
internal suspend fun WordSessionModel.countdownStepLoop(sessionId: Long, item: WordItem, ticket: QuestionDeadline.Ticket) {
    while (isCurrentSession(sessionId) && currentItem() === item && state === LearningMode.STEP) {
        val wordKey = host.progressKey()
        // Having no frame for this ticket and progress key ends the countdown, just as a frozen
        // frame does.
        val currentFrame = deadline.frame(ticket, wordKey, clock()) ?: return
        if (currentFrame.frozen) return // 冻结时不再倒数
        if (currentFrame.remainingMillis > 0L) {
            delay(currentFrame.remainingMillis)
        }
        // A false result re-checks the guards and reads a fresh frame before waiting again; a
        // frame with zero time left skips the delay.
        if (expireQuestion(item, ticket, sessionId)) return
    }
}
