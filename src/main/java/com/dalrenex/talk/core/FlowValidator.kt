/*
 * Turns a raw flow payload into a FlowSnapshot only after structural checks pass. It throws
 * LearningFailure with a code and a user message at the first problem. Checks run in order:
 * top-level fields, a recursive walk of the node tree, then required steps on the built snapshot.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object FlowValidator {
    fun parse(value: JsonObject): FlowSnapshot {
        val config = value.obj("config") ?: fail("flow_incompatible", "学习流程版本不兼容，请更新后重试")
        // The -1 fallback makes a missing version fail the non-negative test, while 0 is accepted.
        if (
            value.int("runtime") != 1 ||
            value.string("code") != "book" ||
            value.int("version", -1) < 0 ||
            config.int("schemaVersion") != 1 ||
            config.string("code") != "book" ||
            config["nodes"] !is JsonArray
        ) fail("flow_incompatible", "学习流程版本不兼容，请更新后重试")
        if (config.getAsJsonArray("nodes").any { it !is JsonObject }) fail("flow_invalid", "学习流程内容不完整，请重试")
        // Shared by both levels of the walk, so each type may appear only once anywhere in the
        // tree.
        val seen = mutableSetOf<String>()
        fun walk(nodes: List<JsonObject>, parent: String?) {
            nodes.forEach { node ->
                val type = node.string("type")
                if (type !in allowed) fail("flow_node_unsupported", "当前客户端不支持这个学习环节，请更新后重试")
                // book_read, book_word, book_question and book_dialogue are valid only under
                // book_pages; the other four types are valid only at the top.
                val children = if (parent == "book_pages") setOf("book_read", "book_word", "book_question", "book_dialogue") else setOf("opening", "book_pages", "book_through", "closing")
                if (type !in children || !seen.add(type) || node.string("id") != type || node.string("label").isNullOrBlank() || node["enabled"] !is JsonPrimitive || !node["enabled"]!!.asJsonPrimitive.isBoolean || node.obj("params") == null) fail("flow_invalid", "学习流程内容不完整，请重试")
                val params = node.obj("params")!!
                if (type in setOf("opening", "closing")) listOf("messageZh", "messageEn").forEach { field -> if (params[field] !is JsonPrimitive || !params[field]!!.asJsonPrimitive.isString) fail("flow_invalid", "学习流程参数不完整，请重试") }
                // skipAfter must be a whole number: 3 or 3.0 pass, 2.5 fails.
                if (type == "book_read" && (params["skipAfter"] !is JsonPrimitive || !params["skipAfter"]!!.asJsonPrimitive.isNumber || params["skipAfter"]!!.asDouble % 1.0 != 0.0)) fail("flow_invalid", "学习流程参数不完整，请重试")
                if (type == "book_pages") {
                    if (node["children"] !is JsonArray || node.getAsJsonArray("children").any { it !is JsonObject }) fail("flow_invalid", "学习流程内容不完整，请重试")
                    // Recursion goes at most one level deep, since no child may be book_pages and
                    // any other node with children fails.
                    walk(node.arrayObjects("children"), type)
                } else if (node.has("children")) {
                    fail("flow_invalid", "学习流程内容不完整，请重试")
                }
            }
        }
        walk(config.arrayObjects("nodes"), null)
        val snapshot = FlowSnapshot(1, "book", value.int("version"), config.deepCopy())
        // book_read is nested under book_pages, and the snapshot's flattened lookup still finds
        // it.
        setOf("opening", "book_pages", "book_read", "closing").forEach { if (!snapshot.enabled(it)) fail("flow_invalid", "学习流程缺少必要的学习环节，请重试") }
        return snapshot
    }

    private fun fail(code: String, message: String): Nothing = throw LearningFailure(code, message)
    /**
     * A type outside this set gets flow_node_unsupported; a known type at the wrong level gets
     * flow_invalid.
     */
    private val allowed = setOf("opening", "book_pages", "book_read", "book_word", "book_question", "book_dialogue", "book_through", "closing")
}
