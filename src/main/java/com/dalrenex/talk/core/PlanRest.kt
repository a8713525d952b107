package com.dalrenex.talk.core

/** 一次构造的结果：日单元 + 剩余总量。 */
data class PlanRest(val slots: MutableList<PlanSlot>, val left: MutableMap<String, Int>)
