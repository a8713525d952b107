/*
 * Builds JSON text for outbox item lists and progress objects, sending every key that starts with
 * "cursor:map-" through MapRecommendationCursor.text while other values keep their own JSON text.
 * When no key matches, the whole value is serialized in one call. Otherwise the object or array is
 * put together with joinToString, and each key is wrapped in JsonPrimitive so it is written as a
 * quoted JSON string.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.progress.MapRecommendationCursor
import v2.Gson
import v2.JsonElement
import v2.JsonObject
import v2.JsonPrimitive
import v2.*

private fun progressEntryText(entry: Map.Entry<String, JsonElement>): CharSequence {
    val key = entry.key
    val value = entry.value
    // Progress entries are matched on their own key, so each map-cursor entry is rendered by
    // MapRecommendationCursor.text from that key and its element.
    val renderedValue = if (key.startsWith("cursor:map-")) {
        MapRecommendationCursor.text(key, value)
    } else {
        value.toString()
    }
    return "${JsonPrimitive(key)}:$renderedValue"
}

// Map cursor records are written through MapRecommendationCursor instead of the default Gson output.
internal fun outboxItemJson(gson: Gson, item: Outbox): CharSequence =
    if (item.record.key.startsWith("cursor:map-")) {
        gson.toJsonTree(item).getAsJsonObject().a.entries.joinToString(separator = ",", prefix = "{", postfix = "}") { entry ->
            val key = entry.key
            val value = entry.value
            val rendered = if (key == "record") {
                // Only the record field is replaced: the record is first turned into JSON by
                // MapRecommendationCursor.json, then rendered with the record's own key.
                MapRecommendationCursor.text(item.record.key, MapRecommendationCursor.json(item.record))
            } else {
                value.toString()
            }
            "${JsonPrimitive(key)}:$rendered"
        }
    } else {
        gson.toJson(item)
    }

/**
 * One field of an item in the per-item output of outboxItemJson: the record field is rendered
 * through MapRecommendationCursor, every other field keeps its plain JSON text.
 */
internal fun outboxEntryText(item: Outbox, entry: Map.Entry<*, *>): CharSequence {
    val rendered = if (entry.key == "record") {
        MapRecommendationCursor.text(item.record.key, MapRecommendationCursor.json(item.record))
    } else {
        entry.value.toString()
    }
    return "${JsonPrimitive(entry.key.toString())}:$rendered"
}

fun mapCursorOutboxJson(records: List<Outbox>, gson: Gson): String =
    if (records.any { it.record.key.startsWith("cursor:map-") }) {
        records.joinToString(separator = ",", prefix = "[", postfix = "]") { item -> outboxItemJson(gson, item) }
    } else {
        gson.toJson(records)
    }

fun mapCursorProgressJson(value: JsonObject): String =
    if (value.a.any { entry -> entry.key.startsWith("cursor:map-") }) {
        value.a.entries.joinToString(separator = ",", prefix = "{", postfix = "}") { entry -> progressEntryText(entry) }
    } else {
        value.toString()
    }
