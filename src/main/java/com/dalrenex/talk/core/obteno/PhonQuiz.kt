package com.dalrenex.talk.core.obteno

/**
 * 拼读 quiz。
 */
data class PhonQuiz(
    val kind: String,
    val badge: String,
    val prompt: String,
    val answer: String,
    val options: List<String>,
    val word: PhonWord,
    val text: String,
    val itemId: String,
    val practiceType: String,
    val explain: String,
    val pictures: Map<String, String> = emptyMap(),
    val image: String? = null,
    val audio: String? = null,
    val unit: PhonUnit? = null,
    val say: Map<String, LetterSound> = emptyMap(),
)
