package com.dalrenex.talk.core.progress

import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNode
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.words.WordMemory
import com.google.gson.Gson as m_2
import com.google.gson.JsonElement as o_2
import com.google.gson.JsonNull as q_2
import com.google.gson.JsonObject as r

object MapRecommendationCursor {
    fun bookNodesWithLearnedWords(
        nodes: List<MapNode>,
        memory: Collection<WordMemory>,
    ): List<MapNode> {
        // Words without a lessonId are ignored. One word at box 1 or above marks its lesson.
        val learnedLessons = memory
            .filter { it.box >= LEARNED_WORD_BOX }
            .mapNotNull { it.lessonId }
            .toSet()
        return nodes.map { node ->
            val book = node.book
            // Nodes already learned are returned as the same instance.
            if (node.kind != MapKind.BOOK || book == null || book.lessonId !in learnedLessons || book.learned) {
                node
            } else {
                node.copy(book = book.copy(learned = true))
            }
        }
    }

    private const val LEARNED_WORD_BOX = 1

    fun json(record: ProgressRecord): r {
        require(record.key.startsWith("cursor:map-"))
        val data = record.data.deepCopy()
        // A missing "key" is filled with q_2.a, the value record writes for a null view key.
        if (!data.has("key")) data.add("key", q_2.INSTANCE)
        return m_2().toJsonTree(record).asJsonObject.also { it.add("data", data) }
    }

    fun record(
        map: String,
        view: MapCursorView,
        saved: r?,
        updatedAt: Long,
        allowSnapshot: Boolean,
        fromCache: Boolean = false,
    ): ProgressRecord? {
        require(map in setOf("book", "words", "obteno", "grammar"))
        // No record when snapshots are disallowed, the view came from cache, or the map has zero
        // total.
        if (!allowSnapshot || fromCache || view.total == 0) return null
        val value = r()
        if (view.key == null) value.add("key", q_2.INSTANCE) else value.addProperty("key", view.key)
        // The title is cut to 300 chars; a null view title becomes empty.
        value.addProperty("title", if (view.key == null) "本地图全部学完" else (view.title ?: "").take(300))
        value.addProperty("done", view.done)
        value.addProperty("total", view.total)
        val data = saved?.get("data")?.takeIf { it is r }?.asJsonObject
        // Nothing changed since the saved cursor.
        if (data != null && value.entrySet().all { (k, v) -> data.get(k) == v }) return null
        // Saved data fields absent from value are kept; fields in value overwrite them.
        val merged = (data?.deepCopy() ?: r()).also { destination ->
            value.entrySet().forEach { (k, v) -> destination.add(k, v) }
        }
        return ProgressRecord(
            key = "cursor:map-" + map,
            lessonId = saved?.get("lessonId")?.takeUnless { it is q_2 }?.asInt,
            done = saved?.get("done")?.asBoolean ?: false,
            stars = saved.number("stars"),
            attempts = saved.number("attempts"),
            data = merged,
            at = updatedAt,
        )
    }

    private fun r?.number(key: String): Int =
        this?.get(key)?.takeUnless { it is q_2 }?.asInt ?: 0

    fun text(key: String, value: o_2): String {
        require(key.startsWith("cursor:map-"))
        val raw = value.toString()
        // Keeps surrogate pairs, escapes lone surrogates as \uXXXX.
        return buildString(raw.length) {
            var index = 0
            while (index < raw.length) {
                val character = raw[index]
                // A high surrogate at the last index has no partner and is treated as lone.
                if (character.isHighSurrogate() && index + 1 < raw.length && raw[index + 1].isLowSurrogate()) {
                    append(character)
                    append(raw[index + 1])
                    index += 2
                    continue
                }
                if (character.code in 0xd800..0xdfff) {
                    append("\\u").append(character.code.toString(16).padStart(4, '0'))
                } else {
                    append(character)
                }
                index += 1
            }
        }
    }
}
