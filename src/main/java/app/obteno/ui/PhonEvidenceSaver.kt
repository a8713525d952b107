/*
 * Judges late speech evidence only while the captured run, step count and read all still match.
 */
package app.obteno.ui

import com.dalrenex.talk.core.PracticeEvidence
import com.dalrenex.talk.core.obteno.PhonRead

/** 语音异步回来时只能由同一课程 run 里晚到的回调写入，避免退出/切课后串课评分。 */
internal suspend fun LessonSession.saveEvidence(
    run: Long,
    step: Long,
    read: PhonRead,
    evidence: PracticeEvidence,
) {
    // `===` rejects an equal read that is a different object.
    if (isCurrentRun(run) && stepCount == step && currentRead() === read) judgeEvidence(evidence)
}
