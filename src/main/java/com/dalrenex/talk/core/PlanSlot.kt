package com.dalrenex.talk.core

/** 一个计划日单元：是否复习 + 小节列表。items 是小节 id 列表；used 是已用时长。 */
data class PlanSlot(var id: Int, var review: Boolean = true, var used: Int = 5, val items: MutableList<String> = mutableListOf())
