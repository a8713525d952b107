package com.dalrenex.talk.core.words

// ================= 记忆档案 memory =================

/**
 * 单词记忆条目：所在盒号、到期日与答题统计。
 */
data class WordMemory(
    val keyword: String,
    /** 来源课程 id；可为 null */
    val lessonId: Int?,
    /** 盒号 */
    val box: Int,
    val check: Boolean = false,
    /** 下次到期日；null = 尚未安排复习 */
    val due: String? = null,
    /** 加入时间戳 */
    val at: Long = 0,
    /** 累计答对 */
    val right: Int = 0,
    /** 累计答错 */
    val wrong: Int = 0,
)
