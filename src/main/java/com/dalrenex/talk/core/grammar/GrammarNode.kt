/*
 * Grammar item by key and title; lesson defaults to null and from to empty.
 */
package com.dalrenex.talk.core.grammar

import com.google.gson.JsonObject

data class GrammarNode(
    val key: String,
    val review: Boolean,
    val title: String,
    val section: String,
    val lesson: JsonObject? = null,
    val from: List<JsonObject> = emptyList(),
)
