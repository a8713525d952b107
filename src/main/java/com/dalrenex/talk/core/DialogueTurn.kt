/*
 * Records one dialogue turn: what was said, the reply, feedback and flags.
 */
package com.dalrenex.talk.core

/**
 * needsRedo is recomputed on each read and stays out of equals, hashCode and copy; said and better
 * are compared only after Reading.normalize.
 */
data class DialogueTurn(
    val said: String,
    val reply: String = "",
    val replyZh: String = "",
    val feedback: AnswerFeedback? = null,
    val keepTask: Boolean = false,
    val noCount: Boolean = false,
    val correct: Boolean = false,
    val reaction: List<String> = emptyList(),
    val used: List<String> = emptyList(),
    val judged: Boolean = false,
    val score: Int? = null,
    val asked: String = "",
) {
    /** 反馈未通过、给出的更好说法非空且与所说不同（"suggest" 类除外）时需要重说。 */
    val needsRedo: Boolean
        get() = feedback != null && !feedback.ok &&
            !feedback.better.isNullOrBlank() && feedback.kind != "suggest"
                && Reading.normalize(feedback.better!!) != Reading.normalize(said)
}
