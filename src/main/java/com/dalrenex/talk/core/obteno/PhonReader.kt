package com.dalrenex.talk.core.obteno

/**
 * 悦读书目。
 */
data class PhonReader(
    val id: String,
    val lessonId: Int,
    val title: String,
    val kind: String,
)
