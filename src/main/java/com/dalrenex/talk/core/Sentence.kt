/*
 * Holds en plus zh, audio, explainAudio and kw, each except en defaulted.
 */
package com.dalrenex.talk.core

data class Sentence(val en: String, val zh: String = "", val audio: String? = null, val explainAudio: String? = null, val kw: List<String> = emptyList())
