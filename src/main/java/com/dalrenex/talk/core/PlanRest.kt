package com.dalrenex.talk.core

/** 一次构造的结果：日单元 + 剩余总量。 */
data class PlanRest(val slots: List<PlanSlot>, val left: Map<String, Int>)
