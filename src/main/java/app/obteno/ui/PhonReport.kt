package app.obteno.ui

import com.dalrenex.talk.core.obteno.PhonLesson
import com.dalrenex.talk.core.obteno.PhonUnit

/** 本次学习回顾数据。 */
internal data class PhonReport(
    val title: String,
    val stars: Int,
    val minutes: Int,
    val words: Int,
    val quiz: Int,
    val quizRight: Int,
    val unit: PhonUnit,
    val lesson: Int,
    val ended: Boolean,
    val next: PhonLesson?,
    val spoken: Int,
    val reads: Int,
)
