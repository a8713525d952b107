package com.dalrenex.talk.core.words

/** 单词分层：编号、名称与说明。 */
data class WordTier(
    val tier: Int,
    val name: String,
    val note: String,
)
