/*
 * Carries a state, a message and an optional progress record.
 */
package com.dalrenex.talk.core

data class MapChestDecision(val state: String, val message: String, val record: ProgressRecord? = null)
