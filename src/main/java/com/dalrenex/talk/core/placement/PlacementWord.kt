/*
 * Holds one keyword and whether the user has selected it.
 */
package com.dalrenex.talk.core.placement

data class PlacementWord(val keyword: String, val selected: Boolean = false)
