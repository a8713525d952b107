package com.dalrenex.talk.core.obteno

/**
 * 认读:单词 word,同组单词 group,可选的 base 单词与 settle 页。
 */
data class PhonRead(
    val mode: PhonReadMode,
    val word: PhonWord,
    val group: List<PhonWord> = emptyList(),
    val base: PhonWord? = null,
    val practiceType: String = "repeat",
    val lessonId: Int? = null,
    val settle: PhonPage? = null,
)
