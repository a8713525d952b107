/*
 * Pairs an integer index with a map of attribute names to values.
 */
package com.dalrenex.talk.core.wardrobe

data class WardrobeStyleRow(val index: Int, val attrs: Map<String, String>)
