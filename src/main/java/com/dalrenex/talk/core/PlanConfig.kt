package com.dalrenex.talk.core

/** 学习计划配置。 */
data class PlanConfig(
    val level: Int,
    val contents: List<String>,
    val minutes: Int = 20,
    val mode: String = "fixed",
    val days: List<Int> = (1..7).toList(),
    val n: Int = 7,
    val at: Long = 0,
)
