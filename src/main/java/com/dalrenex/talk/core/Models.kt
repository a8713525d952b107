/*
 * Tolerant readers that pull typed values out of r records and kotlinx.serialization JSON objects,
 * returning a fallback instead of throwing. Each reader treats a missing key, a q_2 or JsonNull
 * value, or a conversion that throws as absent.
 */
package com.dalrenex.talk.core

import v2.n_2
import v2.q_2
import v2.r
import v2.*
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

fun r.string(key: String, fallback: String = ""): String = o(key)?.takeUnless { it is q_2 }?.let { runCatching { it.i() }.getOrNull() } ?: fallback

fun r.int(key: String, default: Int = 0): Int = o(key)?.takeUnless { it is q_2 }?.let { runCatching { it.d() }.getOrNull() } ?: default

fun r.boolean(key: String, default: Boolean = false): Boolean = o(key)?.takeUnless { it is q_2 }?.let { runCatching { it.b() }.getOrNull() } ?: default

/**
 * Blank text, including the empty fallback, becomes null.
 */
fun r.nullableString(key: String): String? = string(key).takeUnless { it.isBlank() }

/**
 * Yields null unless the value is an r; otherwise returns the result of its f().
 */
fun r.obj(key: String): r? = (o(key) as? r)?.f()

/**
 * Elements that are not r are dropped, and a value that is not an n_2 gives an empty list.
 */
fun r.arrayObjects(key: String): List<r> = (o(key) as? n_2)?.e()?.mapNotNull { (it as? r)?.f() } ?: emptyList()

fun r.int_(key: String, default: Int = 0): Int = int(key, default)

// The same readers in function form, string(obj, key) as Java calls them.
@JvmName("stringOf") fun string(obj: r, key: String, fallback: String = ""): String = obj.string(key, fallback)

@JvmName("intOf") fun int(obj: r, key: String, default: Int = 0): Int = obj.int(key, default)

@JvmName("nullableStringOf") fun nullableString(obj: r, key: String): String? = obj.nullableString(key)

@JvmName("objOf") fun obj(obj: r, key: String): r? = obj.obj(key)

@JvmName("arrayObjectsOf") fun arrayObjects(obj: r, key: String): List<r> = obj.arrayObjects(key)

// The same readers for kotlinx.serialization objects (speech evaluation results).
fun JsonObject.string(key: String, fallback: String = ""): String = get(key)?.takeUnless { it is JsonNull }?.let { runCatching { it.jsonPrimitive.content }.getOrNull() } ?: fallback

/**
 * jsonPrimitive throws for arrays or objects, and int throws for non-integer content; runCatching
 * turns either failure into the default.
 */
fun JsonObject.int(key: String, default: Int = 0): Int = get(key)?.takeUnless { it is JsonNull }?.let { runCatching { it.jsonPrimitive.int }.getOrNull() } ?: default

/**
 * Elements that are not objects are skipped, and a missing or non-array value gives an empty list.
 */
fun JsonObject.arrayObjects(key: String): List<JsonObject> = (get(key) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
