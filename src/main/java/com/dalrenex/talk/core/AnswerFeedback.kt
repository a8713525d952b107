package com.dalrenex.talk.core

/** Feedback on a learner's answer. */
data class AnswerFeedback(
    val ok: Boolean,
    val better: String? = null,
    val kind: String? = null,
    val tipZh: String = "",
    val tipEn: String = "",
)
