/*
 * Holds five optional slot strings, each null unless set.
 */
package com.dalrenex.talk.core.wardrobe

data class Outfit(
    val head: String? = null,
    val face: String? = null,
    val hand: String? = null,
    val clothes: String? = null,
    val costume: String? = null,
)
