/*
 * Image to draw plus any running page-turn leaf, as BookPageTurn returns it.
 */
package com.dalrenex.talk.core.booklearning

internal data class BookPageTurnView(
    val image: String,
    val leaf: BookLeaf?,
)
