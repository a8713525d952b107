/*
 * Wraps a validated flow config and finds its steps by type in a depth-first, parent-first list.
 * The list is rebuilt on every lookup.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonObject

data class FlowSnapshot(
    val runtime: Int,
    val code: String,
    val version: Int,
    val config: JsonObject,
) {
    private val nodes: List<JsonObject>
        get() = config.arrayObjects("nodes").collectNodes()

    private fun List<JsonObject>.collectNodes(): List<JsonObject> =
        flatMap { node -> listOf(node) + node.arrayObjects("children").collectNodes() }

    fun enabled(type: String): Boolean = node(type)?.boolean("enabled") == true

    /**
     * A missing node, missing params or a stored 0 all give 3; a stored 5 gives 5.
     */
    val skipAfter: Int
        get() = node("book_read")?.obj("params")?.int("skipAfter", 3)?.takeIf { it != 0 } ?: 3

    fun node(type: String): JsonObject? = nodes.firstOrNull { it.string("type") == type }
}
