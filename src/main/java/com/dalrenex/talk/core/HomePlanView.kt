package com.dalrenex.talk.core

/**
 * Every field but noPlan has a default, so an empty plan needs only noPlan.
 */
data class HomePlanView(
    val noPlan: Boolean,
    val label: String = "",
    val percent: Int? = null,
    val cheer: Boolean = false,
    val hero: HomePlanHero? = null,
    val rows: List<HomePlanRow> = emptyList(),
    val nextText: String = ""
)
