/*
 * Combines two JSON objects of progress records, each keyed by a string. For every remote key,
 * merge keeps whichever record has the later "at" stamp; the remote record wins when the local
 * side lacks the key. withAchievements then carries gains over from the other record: a done flag,
 * higher stars or attempts, selected data stamps and, for review keys, read entries. Both steps
 * build their results on deep copies rather than writing into the records they are given.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object MapProgressMerge {
    // Compares two "at" stamps: as text when both are strings, otherwise as numbers.
    private fun less(left: JsonElement?, right: JsonElement?): Boolean {
        // A missing or falsy left stamp counts as 0. For example, a left stamp of null against a
        // right stamp of 5 gives 0 < 5, so the remote record is preferred.
        val value = if (truthy(left)) left!! else JsonPrimitive(0)
        if (value is JsonPrimitive && value.asJsonPrimitive.isString && right is JsonPrimitive && right.asJsonPrimitive.isString) {
            return value.asString < right.asString
        }
        return number(value) < number(right)
    }

    /**
     * Null and non-primitive values give NaN, which makes every comparison false, while JsonNull
     * and blank text give 0.
     */
    private fun number(element: JsonElement?): Double = when {
        element == null -> Double.NaN
        element is JsonNull -> 0.0
        element !is JsonPrimitive -> Double.NaN
        element.asJsonPrimitive.isBoolean -> if (element.asBoolean) 1.0 else 0.0
        element.asJsonPrimitive.isNumber -> element.asDouble
        else -> {
            val text = element.asString.trim()
            if (text.isEmpty()) 0.0 else text.toDoubleOrNull() ?: Double.NaN
        }
    }

    private fun truthy(element: JsonElement?): Boolean {
        if (element == null || element is JsonNull) return false
        if (element is JsonPrimitive) {
            if (element.asJsonPrimitive.isBoolean) return element.asBoolean
            if (element.asJsonPrimitive.isString) return element.asString.isNotEmpty()
            // A number is truthy only when it is neither 0 nor NaN.
            return !(element.asDouble == 0.0 || element.asDouble.isNaN())
        }
        return true
    }

    fun merge(local: JsonObject, remote: JsonObject): JsonObject {
        val out = local.deepCopy()
        for ((key, incoming) in remote.entrySet()) {
            val current = out.obj(key)
            // Every remote value must be a JSON object, or asJsonObject throws.
            val remoteRecord = incoming.asJsonObject
            // On equal stamps less returns false, so the local record is kept.
            val merged = if (preferRemote(current, remoteRecord)) {
                withAchievements(key, remoteRecord, current)
            } else {
                // The !! holds here because preferRemote returns true whenever current is null.
                withAchievements(key, current!!, remoteRecord)
            }
            out.add(key, merged)
        }
        return out
    }

    fun preferRemote(local: JsonObject?, remote: JsonObject): Boolean {
        return local == null || less(local.get("at"), remote.get("at"))
    }

    fun withAchievements(key: String, preferred: JsonObject, previous: JsonObject?): JsonObject {
        val record = preferred.deepCopy()
        // Keys starting with "cursor:" take the preferred record unchanged.
        if (previous == null || key.startsWith("cursor:")) return record

        // Done stays set once reached, except under "parts:" keys.
        if (previous.boolean("done") && !key.startsWith("parts:")) {
            record.addProperty("done", true)
        }
        listOf("stars", "attempts").forEach { field ->
            if (previous.int(field) > record.int(field)) {
                record.add(field, previous[field].deepCopy())
            }
        }

        // If the previous record has no data, there is nothing more to combine.
        val prevData = previous.obj("data") ?: return record
        // A fresh object is used when the record has no data; it is attached only if it ends up
        // non-empty.
        val nextData = record.obj("data") ?: JsonObject()
        // "doneAt" keeps the earliest time, the other stamps keep the latest.
        listOf("doneAt", "lastDoneAt", "lastAt").forEach { field ->
            val prevValue = number(nextData[field])
            val prevNew = number(prevData[field])
            // Only positive previous stamps are considered, and a missing, zero or NaN prevValue
            // always accepts them. With prevValue 200 and prevNew 150, doneAt becomes 150, while
            // lastAt stays at 200.
            if (prevNew > 0.0 && (!(prevValue > 0.0) || if (field == "doneAt") prevNew < prevValue else prevNew > prevValue)) {
                nextData.add(field, prevData[field].deepCopy())
            }
        }
        if (key.startsWith("review:")) {
            // A "read" value that is not an array counts as empty.
            val mergedRead = nextData["read"]?.takeIf { it is JsonArray }?.asJsonArray ?: JsonArray()
            val previousRead = prevData["read"]?.takeIf { it is JsonArray }?.asJsonArray
            // The list is rebuilt only when previous has entries the merged list lacks. The result
            // is their deduplicated union, sorted numerically: merged [3,1] with previous [2]
            // gives [1,2,3].
            if (previousRead != null && previousRead.any { !mergedRead.contains(it) }) {
                val combined = JsonArray()
                (mergedRead + previousRead).distinct()
                    .sortedBy { number(it) }
                    .forEach { item -> combined.add(item.deepCopy()) }
                nextData.add("read", combined)
            }
            // A previous "quick" value is copied only when the merged data has none.
            if (!nextData.has("quick") && prevData.has("quick")) {
                nextData.add("quick", prevData["quick"].deepCopy())
            }
        }
        // An empty data object is not written into the record.
        if (nextData.size() > 0) record.add("data", nextData)
        return record
    }
}
