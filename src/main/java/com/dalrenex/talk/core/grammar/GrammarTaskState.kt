/*
 * Holds the state of one grammar task as an immutable value, which callers replace through the
 * data class copy().
 */
package com.dalrenex.talk.core.grammar

import v2.r

/**
 * Only kind and spec must be given; every other field starts empty, false, zero or null.
 */
data class GrammarTaskState(
    val kind: String,
    val spec: r,
    val wrong: List<String> = emptyList(),
    val solved: Boolean = false,
    val revealed: Boolean = false,
    val selected: String? = null,
    val coach: String = "",
    val tiles: List<GrammarTile> = emptyList(),
    val placed: List<Int> = emptyList(),
    val orderWrong: Int = 0,
    val checking: Boolean = false,
    val primary: String = "",
    val tip: String = "",
    val enabled: Boolean = false,
)
