package com.dalrenex.talk.core.home

/** Inputs the hero card needs. */
data class HelloInput(
    val hour: Int,
    val total: Int,
    /** Days since the last study (`null` when there is none). */
    val away: Int?,
    /** Compared with [HelloFocus.date] to tell whether the focus is from today. */
    val progressDate: String = "",
    val focus: HelloFocus? = null,
    /** When set, the view shows this entry of [HELLO_TIPS] instead of the greeting. */
    val tipIndex: Int? = null,
)
