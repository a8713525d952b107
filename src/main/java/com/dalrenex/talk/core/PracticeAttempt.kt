/*
 * Holds one practice attempt's outcome as built by PracticeEvidence.attempt: failed words, score,
 * stars, and cues such as stamp, toast and replay delay.
 */
package com.dalrenex.talk.core

data class PracticeAttempt(
    val source: PracticeSource,
    val marks: List<String?>,
    val score: Int?,
    val tokens: List<String>,
    val red: List<String>,
    val low: Boolean,
    val pass: Boolean,
    val stars: Int,
    val tries: Int,
    val appendUser: Boolean,
    val userText: String?,
    val spokenDelta: Int,
    val appendRecordingCard: Boolean,
    val stamp: PracticeStamp?,
    val stampMilliseconds: Int,
    val finish: Boolean,
    val toast: String?,
    val retryStatus: String?,
    val replayAfterMilliseconds: Int?,
    val recordedScore: Int?,
) {
    /**
     * Empty map when no score was ever recorded, otherwise a single "score" entry.
     */
    fun scoreFields(): Map<String, Int> =
        recordedScore?.let { mapOf("score" to it) } ?: emptyMap()
}
