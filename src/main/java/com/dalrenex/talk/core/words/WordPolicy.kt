/*
 * Builds a word-learning policy from a raw config object. The config is accepted only when its
 * code is "words" and it holds an enabled "words_loop" node. That node's params give size, active,
 * lessonId and keywords, and its enabled children give the ordered step list. Every failure throws
 * with the same message, so callers cannot tell the causes apart.
 */
package com.dalrenex.talk.core.words

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import v2.r

data class WordPolicy(
    val size: Int = 8,
    val active: Int = 3,
    val lessonId: Int = 0,
    val keywords: String = "",
    val steps: List<String> = listOf("words_card", "words_listen", "words_see", "words_spell"),
) {
    companion object {
        fun from(raw: r): WordPolicy {
            val code = raw.string("code")
            if (code != "words") {
                throw IllegalArgumentException("学习流程加载失败，请重试")
            }
            val config = raw.obj("config") ?: throw IllegalStateException("学习流程加载失败，请重试")
            val nodes = config.arrayObjects("nodes") ?: throw IllegalStateException("学习流程加载失败，请重试")
            // Only the first enabled words_loop node is used; any later ones are ignored.
            val loop = nodes.firstOrNull { node ->
                node.string("type") == "words_loop" && node.boolean("enabled")
            } ?: throw IllegalStateException("学习流程加载失败，请重试")
            // A missing params object falls back to an empty r, so the range checks below decide
            // whether such a config passes.
            val params = loop.obj("params") ?: r()
            val size = params.int("size")
            val active = params.int("active")
            val steps = loop
                .arrayObjects("children")
                .filter { node -> node.boolean("enabled") }
                .map { node -> node.string("type") }
            // Every enabled step must be one of the default step types.
            val valid = size in 1..50 &&
                active in 1..10 &&
                steps.isNotEmpty() &&
                steps.all { it in WordPolicy().steps }
            if (!valid) {
                throw IllegalArgumentException("学习流程加载失败，请重试")
            }
            // lessonId and keywords are taken as read, with no range check.
            return WordPolicy(
                size = size,
                active = active,
                lessonId = params.int("lessonId"),
                keywords = params.string("keywords"),
                steps = steps,
            )
        }
    }
}
