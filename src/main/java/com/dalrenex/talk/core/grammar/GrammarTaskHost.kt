/*
 * Callbacks a grammar task uses for cues, feedback, sounds, randomness, dictionary checks, pauses
 * and state changes; three members have default implementations.
 */
package com.dalrenex.talk.core.grammar

interface GrammarTaskHost {
    fun cue(key: String)
    fun feedback(f: GrammarFeedback): (suspend () -> Unit)? = null
    fun sound(ok: Boolean, secondWrong: Boolean)
    fun random(): Double
    fun dictionaryContains(word: String): Boolean = true
    val accountRevision: Long
    fun changed(s: GrammarTaskState?)
    suspend fun pause(count: Long)
    suspend fun leaveTask(s: GrammarTaskState) {}
}
