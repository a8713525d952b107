/*
 * Loads bundled demo content from the app's assets and turns it into core models: a shelf
 * catalogue grouped by level, a flow snapshot, and a full lesson with pages, sentences, words and
 * remarks. Each call opens and parses its JSON file again, so nothing is cached between calls.
 * Page images come only from pageImage, which means only lesson 26 shows pictures.
 */
package com.dalrenex.talk.data

import android.content.Context
import com.dalrenex.talk.core.BookPage
import com.dalrenex.talk.core.FlowSnapshot
import com.dalrenex.talk.core.FlowValidator
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.Remark
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object DemoSource {
    // Only demo lesson 26 ships page images, for pages 1 to 6.
    private fun pageImage(lid: Int, idx: Int): String? =
        if (lid == 26 && idx in 1..6) "file:///android_asset/demo/snacks/page-$idx.jpg" else null

    /**
     * Rows are grouped by level in first-seen order, and group ids count from 1 in that order.
     * Each book's index is its 1-based position within its level. For example, levels A, B, A give
     * Group(1, "A") with books indexed 1 and 2, and Group(2, "B") with one book. The cover is the
     * page-1 image, so only book 26 has one.
     */
    fun catalogue(context: Context): List<Pair<Group, List<ShelfBook>>> {
        val text = context.assets.open("demo/catalogue.json").bufferedReader().use { it.readText() }
        val rows = JsonParser.parseString(text).asJsonArray.map { it.asJsonObject }
        return rows.groupBy { it.string("level") }.entries.mapIndexed { index, (level, books) ->
            Group(index + 1, level) to books.mapIndexed { position, row ->
                ShelfBook(
                    row.int("id"),
                    row.string("title"),
                    row.string("level"),
                    pageImage(row.int("id"), 1),
                    true,
                    index = position + 1,
                )
            }
        }
    }

    /**
     * The root of flow.json must be a JSON object, and all further parsing and checking is left to
     * FlowValidator.parse.
     */
    fun flow(context: Context): FlowSnapshot {
        val validator = FlowValidator
        val text = context.assets.open("demo/flow.json").bufferedReader().use { it.readText() }
        return validator.parse(JsonParser.parseString(text).asJsonObject)
    }

    /**
     * Defaults to lesson 26. If the asset file for the requested id is missing, assets.open
     * throws.
     */
    fun lesson(context: Context, lid: Int = 26): Lesson {
        // A remark is only present when it has non-blank Chinese text.
        fun remark(obj: JsonObject?): Remark? =
            obj?.let { if (it.string("zh").isNotBlank()) Remark(it.string("zh"), it.nullableString("audio")) else null }

        // Lesson 26 is stored as lesson.json, the others as lesson-<id>.json.
        val file = if (lid == 26) "lesson.json" else "lesson-$lid.json"
        val text = context.assets.open("demo/$file").bufferedReader().use { it.readText() }
        val root = JsonParser.parseString(text).asJsonObject
        // Each page's own number drives its image lookup, so only pages 1 to 6 of lesson 26 get an
        // image and every other page gets null.
        val pages = root.arrayObjects("pages").map { page ->
            val pi = page.int("page")
            // Keywords are read only when kw is a JSON array. A missing or non-array kw yields an
            // empty list instead of failing.
            BookPage(
                pi,
                pageImage(lid, pi),
                page.arrayObjects("sentences").map { sentence ->
                    Sentence(
                        sentence.string("en"),
                        sentence.string("zh"),
                        sentence.nullableString("audio"),
                        sentence.nullableString("explainAudio"),
                        sentence["kw"].let { value -> if (value is JsonArray) value.asJsonArray.map { it.asString } else emptyList() },
                    )
                },
                remark(page.obj("overview")),
            )
        }
        // The opening and closing remarks follow the same non-blank rule as page overviews. Remote
        // is false because this content comes from the app's own assets.
        return Lesson(
            root.int("id"),
            root.string("title"),
            root.string("level"),
            1,
            pageImage(lid, 1),
            pages,
            root.arrayObjects("words").map { word ->
                Word(
                    word.string("en"),
                    word.string("zh"),
                    word.string("type"),
                    word.nullableString("audio"),
                    word.nullableString("meaningAudio"),
                )
            },
            opening = remark(root.obj("opening")),
            closing = remark(root.obj("closing")),
            remote = false,
        )
    }
}
