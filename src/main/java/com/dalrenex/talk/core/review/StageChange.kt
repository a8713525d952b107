package com.dalrenex.talk.core.review

import com.dalrenex.talk.core.ProgressRecord

/** 进度记录及其是否刚完成。 */
data class StageChange(
    val record: ProgressRecord,
    val justCompleted: Boolean,
)
