/*
 * Rebuilds full strings from compact JSON of shared prefixes and per-key suffixes, but only when
 * the schema and revision match.
 */
package com.dalrenex.talk.core.grammar

import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.string
import com.google.gson.JsonParser.parseString as parseJson

internal object GrammarPreparedAudio {
    // Each entry is [prefix index, suffix]; the result maps the entry key to prefix + suffix.
    fun decode(compactJson: String, expectedRevision: String): Map<String, String> {
        val root = parseJson(compactJson).asJsonObject
        // A schema other than 1 or a different revision returns an empty map rather than an error.
        if (root.int("schemaVersion") != 1 || root.string("grammarRevision") != expectedRevision) return emptyMap()
        val prefixes = root.getAsJsonArray("prefixes").map { it.asString }
        return root.getAsJsonObject("entries").entrySet().associate { (key, value) ->
            val pair = value.asJsonArray
            // For example, prefixes ["a/","b/"] with entry [1,"x"] yield "b/x".
            key to "${prefixes[pair[0].asInt]}${pair[1].asString}"
        }
    }
}
