package com.dalrenex.talk.core.obteno

/** 页内文本切分块：文本、可选发音、是否为目标段。 */
data class PhonChunk(
    val text: String,
    val sound: String? = null,
    val target: Boolean = false
)
