package com.dalrenex.talk.core

/** 构造各日内容的结果：日单元 + 装不下的题 + 计数。 */
data class PlanBuild(val slots: MutableList<PlanSlot>, val unplaced: MutableList<String>, val counts: MutableMap<String, Int>)
