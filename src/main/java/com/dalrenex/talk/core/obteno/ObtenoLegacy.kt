/*
 * Reads and writes maps of integer counts kept as JSON objects, through get and set functions
 * supplied by the caller. read prefers the shared key for an environment and otherwise merges
 * every old per-item key. save writes both a mirror key and the shared key. Merging keeps the
 * larger number for each key.
 */
package com.dalrenex.talk.core.obteno

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object ObtenoLegacy {
    fun read(environment: String, keys: Set<String>, get: (String) -> JsonElement?): Map<String, Int> {
        val shared = sharedKey(environment)
        // A shared key that is present wins even if old keys also exist; its non-numeric entries
        // are dropped.
        if (keys.contains(shared)) return values(get(shared))
        // Without a shared entry, combine every old per-item key of this environment.
        return keys
            .filter { oldKey(environment, it) }
            .fold(emptyMap<String, Int>()) { result, key -> merged(result, values(get(key))) }
    }

    fun save(
        environment: String,
        mirrorKey: String,
        value: Map<String, Int>,
        keys: Set<String>,
        get: (String) -> JsonElement?,
        set: (String, JsonElement) -> Unit
    ) {
        // Copies the existing object (if any) and writes the given values into it.
        fun json(current: JsonElement?, values: Map<String, Int>): JsonObject {
            // deepCopy leaves the element returned by get unmodified, while the old object's other
            // properties carry over.
            val output = (current as? JsonObject)?.deepCopy() ?: JsonObject()
            values.forEach { (key, number) -> output.addProperty(key, number) }
            return output
        }

        // The mirror is raised by the new values. The shared key gets the legacy read merged with
        // the new values, so the first save folds old per-item keys into it.
        val mirror = get(mirrorKey)
        val shared = sharedKey(environment)
        set(mirrorKey, json(mirror, merged(values(mirror), value)))
        set(shared, json(if (keys.contains(shared)) get(shared) else null, merged(read(environment, keys, get), value)))
    }

    fun sharedKey(environment: String): String = "feature.$environment.phonDoneShared"

    // Old keys look like "feature.<environment>.<name>.phonDone" with a single-part name.
    private fun oldKey(environment: String, key: String): Boolean {
        // For demo, only this one exact key counts as old.
        if (environment == "demo") return key == "feature.demo.phonDone"
        val prefix = "feature.$environment."
        if (key.startsWith(prefix) && key.endsWith(".phonDone")) {
            val name = key.removePrefix(prefix).removeSuffix(".phonDone")
            // "feature.prod.cat.phonDone" yields "cat" and matches; "feature.prod.a.b.phonDone"
            // yields "a.b" and does not.
            if (name.isNotEmpty() && !name.contains('.')) return true
        }
        return false
    }

    private fun values(json: JsonElement?): Map<String, Int> =
        (json as? JsonObject)?.entrySet()?.mapNotNull { (key, value) ->
            val number = value as? JsonPrimitive ?: return@mapNotNull null
            if (!number.isNumber) return@mapNotNull null
            // An entry whose conversion throws is skipped instead of failing the whole read.
            runCatching { key to number.asInt }.getOrNull()
        }?.toMap().orEmpty()

    private fun merged(existing: Map<String, Int>, added: Map<String, Int>): Map<String, Int> {
        val output = existing.toMutableMap()
        // A new key takes the added value, and an existing key keeps the larger one: 3 then 5
        // gives 5, and 7 then 5 keeps 7.
        added.forEach { (key, value) -> output[key] = maxOf(output[key] ?: value, value) }
        return output
    }
}
