package com.dalrenex.talk.core.obteno

import com.dalrenex.talk.core.Reading

/** 评分结果 [result] 与每个词的记录 [records]。 */
data class PhonEvaluation(
    val result: Reading.Practice,
    val records: List<PhonWordResult>
)
