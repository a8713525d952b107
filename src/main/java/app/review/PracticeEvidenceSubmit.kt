/*
 * Passes evidence to owner.judgeAttempt only while the token, prepare counter and current task all
 * still match; otherwise it returns silently.
 */
package app.review

import com.dalrenex.talk.core.PracticeEvidence

// 评判前确认会话、准备代次与当前任务都还是发起时的那一份。
suspend fun PracticeEvidenceSubmit(owner : PracticeSession, token : Long, expectedCounter : Long, readState: ReviewRead?,
evidence: PracticeEvidence)  {
    if (!owner.isCurrent(token) || owner.prepareGen != expectedCounter
        || owner.currentTask !== readState) return
    owner.judgeAttempt(evidence)
}
