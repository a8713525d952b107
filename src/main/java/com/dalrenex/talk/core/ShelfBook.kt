package com.dalrenex.talk.core

// 课本书架
data class ShelfBook(
    val lessonId: Int,
    val title: String,
    val level: String,
    val cover: String?,
    val unlocked: Boolean,
    val unlockReason: String = "",
    val stars: Int = 0,
    val learned: Boolean = false,
    val index: Int = 0,
    /** Opened from a stage review's list (so that it opens once). */
    val opened: Boolean = false,
)
