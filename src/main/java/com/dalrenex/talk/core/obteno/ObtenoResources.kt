package com.dalrenex.talk.core.obteno

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The bundled obteno data (flows, lines, sentences, split, audio index and the pm catalog), read
 * once on first use; a missing resource throws there.
 */
object ObtenoResources {
    val data: JsonObject by lazy {
        val stream = ObtenoResources::class.java.getResourceAsStream("/h5/obteno.json")
            ?: error("Missing original obteno resource")
        stream.bufferedReader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    }
}
