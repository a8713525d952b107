/*
 * Value record for one map node: its key, section name, status string and index.
 */
package com.dalrenex.talk.core

data class MapSectionNode(
    val key: String,
    val section: String,
    val status: String,
    val index: Int,
)
