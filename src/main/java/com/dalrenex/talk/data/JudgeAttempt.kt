/*
 * Pairs an on/off flag with an optional AnswerJudge instance.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.AnswerJudge

data class JudgeAttempt(val enabled: Boolean, val judge: AnswerJudge? = null)
