package com.dalrenex.talk.core.progress

/** 一次 h5 结束信号的输入。 */
data class H5FinishInput(
    val entry: String,
    val mode: String,
    /** 是否完结；words-* 入口不看它。 */
    val complete: Boolean = false,
    val spoken: Int = 0,
    val total: Int = 0,
    val reads: Int = 0,
    val first: Int = 0,
)
