/*
 * Pairs an option id with its text.
 */
package com.dalrenex.talk.core.placement

data class PlacementOption(val id: String, val text: String)
