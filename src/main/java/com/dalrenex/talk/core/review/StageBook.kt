package com.dalrenex.talk.core.review

/**
 * 分组：课 lessonId + 显示标题 + 可选封面。
 */
data class StageBook(val lessonId: Int, val title: String, val cover: String? = null)
