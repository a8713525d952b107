package com.dalrenex.talk.core.booklearning

// One step of the teacher's subtitle reveal: from atMs on, the text is shown
// up to endIndex (in UTF-16 chars).
data class BookTeacherRevealFrame(
    val atMs: Long,
    val endIndex: Int,
)
