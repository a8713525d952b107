package com.dalrenex.talk.core.words

/**
 * 单词部件拼读中的一段：`letters` 为字母串，`part` 为部件，`zh` 为中文义，`kind` 为部件类别。
 */
data class PartPiece(
    val letters: String,
    val part: String,
    val zh: String,
    val kind: String
)
