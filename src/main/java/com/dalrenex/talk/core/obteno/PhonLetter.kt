package com.dalrenex.talk.core.obteno

/** 词库中的字母条目：发音、发音音频地址、位置与相关词 id。 */
data class PhonLetter(
    val letter: String,
    val sound: String = "",
    val soundUrl: String? = null,
    val position: String = "",
    val wordIds: List<String> = emptyList()
)
