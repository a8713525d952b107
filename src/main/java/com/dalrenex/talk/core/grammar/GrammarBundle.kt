package com.dalrenex.talk.core.grammar

import com.google.gson.JsonParser
import com.google.gson.JsonObject as r

object GrammarBundle {
  const val audioRevision = "2663c064"
  /**
   * Reads from /h5/ on the classpath; a missing file throws IllegalStateException instead of
   * yielding empty text.
   */
  private fun resource(name: String): String =
    checkNotNull(GrammarBundle::class.java.getResourceAsStream("/h5/$name")) {
      "Missing original grammar resource: $name"
    }.bufferedReader().use { it.readText() }
  fun audio(expectedRevision: String): Map<String, String> =
    GrammarPreparedAudio.decode(
      resource("grammar-audio.compact.json"),
      expectedRevision,
    )

  fun config(): r = JsonParser.parseString(resource("grammar-config.json")).asJsonObject

  fun playbackAudio(revision: String): Map<String, String> =
    audio(revision).mapValues { (_, value) ->
      if (value.startsWith("assets/voice/grammar/")) {
        "asset:///h5/${value.substringAfter("assets/")}"
      } else {
        value
      }
    }
}
