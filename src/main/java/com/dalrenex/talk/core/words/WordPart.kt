/*
 * Classifies a word breakdown by its pieces' kinds; any root piece wins over an all-"b" check.
 */
package com.dalrenex.talk.core.words

/**
 * 词根词缀 — 单词的构词拆解：由一组片段组成，附一句拆解说明。
 */
data class WordPart(
    val tier: Int,
    val pieces: List<PartPiece>, // 构词子片段
    val explanation: String,
) {
    /** 由片段自判：含词根片段→词根；全为 "b" 片段→复合词；其余→词缀 */
    val kind: String
        get() = when {
            pieces.any { it.kind == "r" } -> "词根"
            // An empty pieces list also passes all() and gives 复合词.
            pieces.all { it.kind == "b" } -> "复合词"
            else -> "词缀"
        }
}
