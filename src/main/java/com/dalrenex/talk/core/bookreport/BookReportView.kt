package com.dalrenex.talk.core.bookreport

// What the book report screen shows.
data class BookReportView(
    val id: String,
    val lessonId: Int,
    val stars: Int,
    val title: String,
    val subtitle: String,
    val minutes: Int,
    val spoken: Int,
    val used: List<String>,
    val targetCount: Int,
    val quizRight: Int,
    val quizTotal: Int,
    val fixCount: Int,
    val fixes: List<ReportFix>,
    val unused: List<ReportWord>,
    val addable: List<ReportWord>,
    val wordButton: String?,
    val backLabel: String,
    val show: Boolean,
)
