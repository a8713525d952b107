package com.dalrenex.talk.core

import v2.n_2
import v2.q_2
import v2.r

/**
 * A missing key, a q_2 value or a failing conversion yields the fallback. nullableString also
 * treats blank as absent.
 */
fun r.string(key: String, fallback: String = ""): String = o(key)?.takeUnless { it is q_2 }?.let { runCatching { it.i() }.getOrNull() } ?: fallback

fun r.int(key: String, default: Int = 0): Int = o(key)?.takeUnless { it is q_2 }?.let { runCatching { it.d() }.getOrNull() } ?: default

fun r.boolean(key: String, default: Boolean = false): Boolean = o(key)?.takeUnless { it is q_2 }?.let { runCatching { it.b() }.getOrNull() } ?: default

fun r.nullableString(key: String): String? = string(key).takeUnless { it.isBlank() }

fun r.obj(key: String): r? = (o(key) as? r)?.f()

fun r.arrayObjects(key: String): List<r> = (o(key) as? n_2)?.e()?.mapNotNull { (it as? r)?.f() } ?: emptyList()
