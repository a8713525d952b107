/*
 * Picks praise lines and short audio clips for book reading, using a JSON resource that is parsed
 * once when the picker is built. choose rolls the injected random source to decide whether any
 * praise appears, then takes either a generic pair or a recorded line for the reading kind, while
 * cheer returns a clip only for Chinese with both flags on. useTeacherPrompts can later swap the
 * two clip lists for ones taken from a config. The recent map is shared state that is mutated by
 * every call to recorded.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class BookPraisePicker(
    private val line: (String?, String) -> String?,
    private val random: () -> Double = { kotlin.random.Random.nextDouble() },
) {
    // A missing resource throws IllegalStateException during construction.
    private val data: JsonObject = JsonParser.parseString(
        BookPraisePicker::class.java.getResourceAsStream("/h5/book-praise.json")?.bufferedReader()?.use { it.readText() }
            ?: error("Missing original praise data")
    ).asJsonObject

    private val genericPairs = pairs("generic")
    // Each pair becomes a clip from its [text, url] elements; useTeacherPrompts may replace these
    // lists.
    private var tina: List<BookPraiseClip> = pairs("tinaPraise").map { BookPraiseClip(it[0], it[1]) }
    private var retry: List<BookPraiseClip> = pairs("tinaRetry").map { BookPraiseClip(it[0], it[1]) }
    // For each kind, this holds the first elements of recently picked pairs.
    private val recent = mutableMapOf<String, MutableList<String>>()

    // A null score counts as 0, so null gives "first" and 90 gives "ace".
    fun readKind(again: Boolean, score: Int?): String =
        if (again) "again" else if ((score ?: 0) >= 90) "ace" else "first"

    fun cheer(
        correct: Boolean,
        language: String,
        enabled: Boolean = true,
        punishmentEnabled: Boolean = true,
    ): BookPraiseClip? {
        if (!enabled || language != "zh" || !punishmentEnabled) return null
        return pick(if (correct) tina else retry)
    }

    fun choose(kind: String, language: String, teacherClip: Boolean = true): BookPraise {
        // One draw at or above 0.3 returns an empty praise, so praise shows about 30% of the time;
        // "first" then makes a second draw.
        if (random() >= 0.3) return BookPraise()
        if (kind == "first" && random() < 0.3) return genericPair(teacherClip, language)
        // When no line is usable, "again" gets an empty praise and any other kind gets a generic
        // pair.
        return recorded(kind, language) ?: if (kind == "again") BookPraise() else genericPair(teacherClip, language)
    }

    private fun genericPair(teacherClip: Boolean, language: String): BookPraise {
        val clip = if (teacherClip && language == "zh") pick(tina) else null
        val pair = pick(genericPairs)
        return clip?.let { BookPraise(pair[1], it.text, it.url) } ?: BookPraise(pair[1], pair[0])
    }

    private fun pairs(name: String): List<List<String>> =
        data.getAsJsonArray(name).map { pair -> pair.asJsonArray.map { it.asString } }

    fun recorded(kind: String, language: String): BookPraise? {
        val pairs = data.obj("lines")?.getAsJsonArray(kind)
            ?.map { pair -> pair.asJsonArray.map { it.asString } }
            ?: error("Unsupported original praise kind")
        val side = if (language == "en") "en" else "zh"
        // A pair is usable only if line resolves its element, index 1 for English and index 0
        // otherwise.
        val usable = pairs.filter { line(if (language == "en") it[1] else it[0], side) != null }
        if (usable.isEmpty()) return null
        // Recently used lines per kind are skipped so the same praise doesn't repeat right away.
        val list = recent.getOrPut(kind) { mutableListOf() }
        // When every usable pair is recent, the filter falls back to the whole list.
        val options = usable.filter { it[0] !in list }.ifEmpty { usable }
        val pair = pick(options)
        list.add(pair[0])
        // The cap is min(3, usable-1); with 5 usable it is 3, and with 1 usable the list is
        // emptied after each pick.
        if (list.size > minOf(3, usable.size - 1)) list.removeAt(0)
        return BookPraise(pair[1], pair[0], line(if (language == "en") pair[1] else pair[0], side))
    }

    // An empty result keeps the current list.
    fun useTeacherPrompts(config: JsonObject) {
        val correct = teacherPromptClips(config, "quick-quiz-correct")
        if (correct.isNotEmpty()) tina = correct
        val wrong = teacherPromptClips(config, "quick-quiz-wrong")
        if (wrong.isNotEmpty()) retry = wrong
    }

    private fun teacherPromptClips(config: JsonObject, sceneId: String): List<BookPraiseClip> =
        config.obj("transitionScenes")?.obj(sceneId)
            ?.arrayObjects("items")
            .orEmpty()
            .mapNotNull { item ->
                val audioUrl = item.obj("audio")?.nullableString("url")?.takeIf(String::isNotEmpty)
                audioUrl?.let { BookPraiseClip(item.string("text"), it) }
            }

    // The list must be non-empty; random 0.75 with size 4 gives index 3.
    private fun <T> pick(list: List<T>): T =
        list[kotlin.math.floor(random() * list.size).toInt()]
}
