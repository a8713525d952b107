package com.dalrenex.talk.core.words

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Bundled word data, read from /h5/words/<name>.json on the classpath on first use; a missing
 * file throws IllegalStateException instead of yielding empty data.
 */
object WordResources {
    private fun resource(name: String): JsonElement =
        checkNotNull(WordResources::class.java.getResourceAsStream("/h5/words/$name.json")) {
            "Missing original word resource: $name"
        }.bufferedReader().use { JsonParser.parseReader(it) }

    /** Fallback word list: an array of {en, zh, type, lessonId}. */
    val fallback: JsonElement by lazy { getFallbackDelegate() }
    /** Word key -> level codes (S/M/F/K and curriculum digits). */
    val levels: JsonElement by lazy { getLevels2() }
    /** Word key -> [type, zh]. */
    val dict: JsonElement by lazy { resource("dict") }
    /** Word parts: "w" per word, "fam" families, "lv" tier unlock levels. */
    val parts: JsonElement by lazy { getParts2() }
    /** Related words: "w" per word, "i" pairs, "zh" meanings. */
    val relations: JsonElement by lazy { getRelations2() }
    /** Irregular form -> base word. */
    val irregular: JsonElement by lazy { resource("irregular") }
    /** Word audio: "base" prefix and "w" tracks per word. */
    val audio: JsonElement by lazy { getAudioDelegate() }
    /** Picture file names. */
    val files: JsonElement by lazy { resource("files") }
    /** Picture "types" per word and "aliases". */
    val svg_map: JsonElement by lazy { svgMap() }
    /** Picture host, {baseUrl}. */
    val pics_oss: JsonElement by lazy { resource("pics_oss") }
    /** Pictures usable for any part of speech. */
    val pics_any_type: JsonElement by lazy { picsAnyType() }
    /** Pictures shown on learning cards only. */
    val pics_card_only: JsonElement by lazy { picsCardOnly() }

    // The loaders behind the lazy values above; WordSupplier calls them by these names.
    @JvmStatic fun getFallbackDelegate(): JsonElement = resource("fallback")

    @JvmStatic fun getLevels2(): JsonElement = resource("levels")

    @JvmStatic fun getParts2(): JsonElement = resource("parts")

    @JvmStatic fun getRelations2(): JsonElement = resource("relations")

    @JvmStatic fun getAudioDelegate(): JsonElement = resource("audio")

    @JvmStatic fun svgMap(): JsonElement = resource("svg_map")

    @JvmStatic fun picsAnyType(): JsonElement = resource("pics_any_type")

    @JvmStatic fun picsCardOnly(): JsonElement = resource("pics_card_only")
}
