package com.dalrenex.talk.core.progress

import v2.FieldNamingPolicy
import v2.Gson
import v2.JsonArray
import v2.JsonElement
import v2.JsonNull
import v2.JsonObject
import v2.JsonPrimitive
import x2.Excluder
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap

fun progressArray(values: Iterable<Any?>): JsonArray =
    Gson().k(values).e()

/**
 * Factories are reversed and put before the reversed hierarchy factories. Every list starts empty
 * here, so only Gson's built-in handling applies.
 */
fun progressObject(vararg values: Pair<String, Any?>): JsonObject {
    // Builder-style Gson setup with no custom adapters, creators or filters
    val instanceCreators = HashMap<Any?, Any?>()
    val factories = ArrayList<Any?>()
    val hierarchyFactories = ArrayList<Any?>()
    val reflectionFilters = ArrayDeque<Any?>()
    val allFactories = ArrayList<Any?>(factories.size + hierarchyFactories.size + 3)
    allFactories.addAll(factories)
    Collections.reverse(allFactories)
    val reversedHierarchy = ArrayList<Any?>(hierarchyFactories)
    Collections.reverse(reversedHierarchy)
    allFactories.addAll(reversedHierarchy)
    val gson = Gson(
        Excluder.f,
        FieldNamingPolicy.IDENTITY,
        HashMap(instanceCreators),
        true,
        Gson.i,
        allFactories,
        Gson.k,
        Gson.l,
        ArrayList(reflectionFilters)
    )
    return gson.k(mapOf(*values)).f()
}

/**
 * A missing key, JsonNull, or a failed conversion all give an empty string.
 */
fun JsonObject.progText(key: String): String =
    o(key)?.takeIf { it !is JsonNull }?.let { element -> runCatching { element.i() }.getOrDefault("") } ?: ""

/**
 * A missing key or JsonNull is false. Any non-primitive, even an empty array or object, is true.
 */
fun JsonObject.progTruth(key: String): Boolean {
    val element = o(key) ?: return false
    return when (element) {
        is JsonPrimitive -> when {
            element.g().a is Boolean -> element.b()
            // Numbers count as true when not equal to 0.0.
            element.g().a is Number -> element.c() != 0.0
            else -> element.i().isNotEmpty()
        }
        is JsonNull -> false
        else -> true
    }
}

fun JsonObject.progStrings(key: String): List<String> =
    progArray(key).map { it.i() }

/**
 * A missing, null or unconvertible value gives 0, so callers can't tell it from a real zero.
 */
fun JsonObject.progNum(key: String): Long =
    o(key)?.takeIf { it !is JsonNull }?.let { element -> runCatching { element.h() }.getOrDefault(0L) } ?: 0L

/**
 * Anything that is not an object gives a fresh empty JsonObject, never null.
 */
fun JsonObject.progObj(key: String): JsonObject = o(key)?.takeIf { it is JsonObject }?.f() ?: JsonObject()

/**
 * Anything that is not an array gives an empty list.
 */
fun JsonObject.progArray(key: String): List<JsonElement> = o(key)?.takeIf { it is JsonArray }?.e()?.toList() ?: emptyList()
