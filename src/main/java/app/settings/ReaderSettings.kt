package app.settings

import app.lesson.AppUi

/**
 * How the book's pages read: the UI state they follow (translations, theme), the text scale,
 * whether the page's word tags (keywords) are hidden, and the book's transcript (what the learner
 * said, shown beside the page).
 */
data class ReaderSettings(
    val ui: AppUi,
    val scale: Float = 1f,
    val hideTags: Boolean = false,
    val transcript: List<app.lesson2.TranscriptRow> = emptyList(),
)
