/*
 * Helpers for map progress. They flag book nodes whose lesson has a learned word, convert and
 * build "cursor:map-" progress records, and print values with lone surrogates escaped. record
 * returns null instead of a record when snapshots are off, the call comes from cache, the map is
 * empty, or the saved data already holds every field the view would write.
 */
package com.dalrenex.talk.core.progress

import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNode
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.words.WordMemory
import v2.m_2
import v2.o_2
import v2.q_2
import v2.r
import v2.*

object MapRecommendationCursor {
    fun bookNodesWithLearnedWords(
        nodes: List<MapNode>,
        memory: Collection<WordMemory>,
    ): List<MapNode> {
        val learnedLessons = memory
            .filter { it.box >= LEARNED_WORD_BOX }
            .mapNotNull { it.lessonId }
            .toSet()
        return nodes.map { node ->
            val book = node.book
            // Example: a memory in box 1 with lessonId "L3" turns an unlearned BOOK node for L3 to
            // learned. Box 0 changes nothing, and books already learned are returned as they are.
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
        val data = record.data.a()
        // Ensures data always carries a "key" entry, filled with q_2.INSTANCE when missing, as
        // record writes for a finished map.
        if (!data.a.containsKey("key")) data.j("key", q_2.INSTANCE)
        return m_2().k(record).f().also { it.j("data", data) }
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
        if (!allowSnapshot || fromCache || view.total == 0) return null
        val value = r()
        if (view.key == null) value.j("key", q_2.INSTANCE) else value.m("key", view.key)
        // A null key marks the map as finished and gets the fixed title; other titles are cut to
        // 300 characters.
        value.m("title", if (view.key == null) "本地图全部学完" else (view.title ?: "").take(300))
        value.l("done", view.done)
        value.l("total", view.total)
        val data = saved?.o("data")?.takeIf { it is r }?.f()
        // Nothing changed since the saved cursor.
        if (data != null && value.a.entries.all { (k, v) -> data.o(k) == v }) return null
        // Starts from the saved data so fields the view does not write survive; view fields
        // overwrite matching ones.
        val merged = (data?.a() ?: r()).also { destination ->
            value.a.entries.forEach { (k, v) -> destination.j(k, v) }
        }
        // Other fields come from the saved record; a missing record or field gives null, false, 0
        // and 0.
        return ProgressRecord(
            key = "cursor:map-" + map,
            lessonId = saved?.o("lessonId")?.takeUnless { it is q_2 }?.d(),
            done = saved?.o("done")?.b() ?: false,
            stars = saved.number("stars"),
            attempts = saved.number("attempts"),
            data = merged,
            at = updatedAt,
        )
    }

    private fun r?.number(key: String): Int =
        this?.o(key)?.takeUnless { it is q_2 }?.d() ?: 0

    fun text(key: String, value: o_2): String {
        require(key.startsWith("cursor:map-"))
        val raw = value.toString()
        // Keeps surrogate pairs, escapes lone surrogates as \uXXXX.
        return buildString(raw.length) {
            var index = 0
            while (index < raw.length) {
                val character = raw[index]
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
