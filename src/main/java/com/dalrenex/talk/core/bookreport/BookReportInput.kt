package com.dalrenex.talk.core.bookreport

// Inputs from which a book report is built.
data class BookReportInput(
    val id: String,
    val lessonId: Int,
    val title: String,
    val spoken: Int,
    val used: List<String>,
    val words: List<ReportWord>,
    val fixes: List<ReportFix>,
    val startedAt: Long,
    val now: Long,
    val ended: Boolean,
    val readFirst: Int,
    val readEval: Int,
    val quizRight: Int,
    val quizTotal: Int,
    val throughFirst: Int,
    val throughTotal: Int,
    val learned: Set<String>,
    val backToMap: Boolean,
)
