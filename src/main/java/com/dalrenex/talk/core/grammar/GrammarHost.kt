/*
 * Services a grammar session needs from its host: clock and randomness, speech, progress and word
 * marking, suspending quiz, order and sentence prompts that return the learner's result,
 * completion reports and error reporting.
 */
package com.dalrenex.talk.core.grammar

import v2.r

interface GrammarHost {
  val accountRevision: Long

  fun now(): Long

  fun random(): Double

  suspend fun say(text: String, speed: String? = null)

  fun warm(items: List<Pair<String, String>>)

  fun stop()

  fun system(text: String)

  fun progress(read: Int, eval: Int, cls: String)

  fun got(word: String, zh: String? = null)

  fun markSentence(zh: String)

  suspend fun attempted(speed: String): Unit?

  suspend fun completed(report: GrammarReport)

  suspend fun read(read: GrammarRead)

  suspend fun quiz(spec: r): GrammarOutcome

  suspend fun order(spec: r): GrammarOutcome

  suspend fun sentence(spec: r, retry: Boolean): String

  fun rule(formula: r, fast: Boolean)

  fun failed(error: Exception)
}
