package com.dalrenex.talk.core

/** 周计划状态：today/later 为日单元，left 为剩余量，missed 为缺课的天，extra 为额外日单元。 */
data class PlanWeek(val full: Boolean = false, val today: PlanSlot? = null, val later: List<PlanSlot> = emptyList(), val left: Map<String, Int> = emptyMap(), val no: Int = 0, val missed: List<Int> = emptyList(), val extra: PlanSlot? = null)
