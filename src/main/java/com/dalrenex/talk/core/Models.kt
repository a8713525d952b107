package com.dalrenex.talk.core

import com.google.gson.JsonArray as n_2
import com.google.gson.JsonNull as q_2
import com.google.gson.JsonObject as r
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/**
 * A missing key, a q_2 value or a failing conversion yields the fallback. nullableString also
 * treats blank as absent.
 */
fun r.string(key: String, fallback: String = ""): String = get(key)?.takeUnless { it is q_2 }?.let { runCatching { it.asString }.getOrNull() } ?: fallback

fun r.int(key: String, default: Int = 0): Int = get(key)?.takeUnless { it is q_2 }?.let { runCatching { it.asInt }.getOrNull() } ?: default

fun r.boolean(key: String, default: Boolean = false): Boolean = get(key)?.takeUnless { it is q_2 }?.let { runCatching { it.asBoolean }.getOrNull() } ?: default

fun r.nullableString(key: String): String? = string(key).takeUnless { it.isBlank() }

fun r.obj(key: String): r? = (get(key) as? r)?.asJsonObject

fun r.arrayObjects(key: String): List<r> = (get(key) as? n_2)?.asJsonArray?.mapNotNull { (it as? r)?.asJsonObject } ?: emptyList()

fun r.int_(key: String, default: Int = 0): Int = int(key, default)

// The same readers in function form, string(obj, key) as Java calls them.
@JvmName("stringOf") fun string(obj: r, key: String, fallback: String = ""): String = obj.string(key, fallback)

@JvmName("intOf") fun int(obj: r, key: String, default: Int = 0): Int = obj.int(key, default)

@JvmName("nullableStringOf") fun nullableString(obj: r, key: String): String? = obj.nullableString(key)

@JvmName("objOf") fun obj(obj: r, key: String): r? = obj.obj(key)

@JvmName("arrayObjectsOf") fun arrayObjects(obj: r, key: String): List<r> = obj.arrayObjects(key)

// The same readers for kotlinx.serialization objects (speech evaluation results).
fun JsonObject.string(key: String, fallback: String = ""): String = get(key)?.takeUnless { it is JsonNull }?.let { runCatching { it.jsonPrimitive.content }.getOrNull() } ?: fallback

fun JsonObject.int(key: String, default: Int = 0): Int = get(key)?.takeUnless { it is JsonNull }?.let { runCatching { it.jsonPrimitive.int }.getOrNull() } ?: default

fun JsonObject.arrayObjects(key: String): List<JsonObject> = (get(key) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
