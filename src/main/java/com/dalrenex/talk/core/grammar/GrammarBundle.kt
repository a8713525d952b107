/*
 * Loads grammar config and audio maps from classpath resources under /h5/. Every loader reads
 * through resource, which throws IllegalStateException when the file is absent.
 */
package com.dalrenex.talk.core.grammar

import Y2.a_2
import Y2.n_2
import v2.r
import v2.*

object GrammarBundle {
  const val audioRevision = "2663c064"
  private fun resource(name: String): String =
    checkNotNull(GrammarBundle::class.java.getResourceAsStream("/h5/$name")) {
      "Missing original grammar resource: $name"
    }.bufferedReader().use { it.readText() }
  fun audio(expectedRevision: String): Map<String, String> =
    GrammarPreparedAudio.decode(
      resource("grammar-audio.compact.json"),
      expectedRevision,
    )

  fun config(): r = a_2.Z(resource("grammar-config.json")).f()

  fun playbackAudio(revision: String): Map<String, String> =
    audio(revision).mapValues { (_, value) ->
      if (value.startsWith("assets/voice/grammar/")) {
        "asset:///h5/${n_2.L0("assets/", value)}"
      } else {
        value
      }
    }
}
