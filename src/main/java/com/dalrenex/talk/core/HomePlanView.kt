package com.dalrenex.talk.core

/**
 * Every field but cta has a default, so an empty plan needs only cta.
 */
data class HomePlanView(
    val cta: Boolean,
    val top: String = "",
    val percent: Int? = null,
    val cheer: Boolean = false,
    val hero: HomePlanHero? = null,
    val rows: List<HomePlanRow> = emptyList(),
    val foot: String = ""
)
