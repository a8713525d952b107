package com.dalrenex.talk.core.obteno

import com.dalrenex.talk.core.Sentence

// ---------- 课程书阅读页 ----------
data class PhonPage(
    val caption: String,
    val image: String? = null,
    val pictures: List<String> = emptyList(),
    val zh: String = "",
    val sentences: List<Sentence>
)
