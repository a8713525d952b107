package com.dalrenex.talk.core

/** Judgement of a learner's answer. */
data class AnswerJudge(
    val ok: Boolean,
    val changed: Boolean,
    val better: String?,
    val tipZh: String,
    val tipEn: String,
    val replyZh: String,
    val replyEn: String,
)
