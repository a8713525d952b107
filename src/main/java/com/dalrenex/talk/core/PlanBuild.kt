package com.dalrenex.talk.core

/** 构造各日内容的结果：日单元 + 装不下的题 + 计数。 */
data class PlanBuild(val slots: List<PlanSlot>, val unplaced: List<String>, val counts: Map<String, Int>)
