/*
 * Pairs an optional HomePlanRow, possibly null, with a tag string.
 */
package com.dalrenex.talk.core

data class HomePlanHero(
    val row: HomePlanRow?,
    val tag: String,
)
