/*
 * Converts a speech result or typed text into per-word marks and scores them against a reference
 * sentence. fromSoe and fromText build the evidence and return null when there is no speech or no
 * text. attempt then applies a PracticeContext and the prior try count to produce a
 * PracticeAttempt.
 */
package com.dalrenex.talk.core

import java.util.regex.Pattern

class PracticeEvidence private constructor(
    val source: PracticeSource,
    val marks: List<String?>,
    val score: Int?,
    val userText: String?,
) {
    fun attempt(
        reference: String,
        context: PracticeContext,
        priorTries: Int = 0,
        recordedScore: Int? = null,
    ): PracticeAttempt {
        val tokens = splitWords(reference)
        // Marks are matched to reference tokens by position; a token past the end of marks gets
        // null and is never red.
        val red = tokens.filterIndexed { index, _ -> marks.getOrNull(index) in listOf("", "miss") }
            .map(::normalize)
        val obteno = context.hasPhon && context.obtenoLesson
        // Low needs a score and phonics, and applies only in obteno lessons (below 60) or
        // non-sentence ones (below 70); a score of 65 is low for a non-sentence phonics item but
        // fine in obteno.
        val low = score != null && (obteno || (context.hasPhon && !context.sentence)) &&
            score < if (obteno) 60 else 70
        val pass = red.isEmpty() && !low
        val stars = score?.let { if (obteno) Reading.obtenoStars(it) else Reading.stars(it) } ?: 0
        val tries = priorTries + 1
        // With priorTries 2 the third try finishes a phonics lesson even on failure and sets the
        // toast; without phonics only a pass finishes.
        val finish = pass || (context.hasPhon && tries >= 3)

        // A new score replaces recordedScore; text attempts, which have no score, carry the
        // earlier one forward.
        return PracticeAttempt(
            source = source,
            marks = marks,
            score = score,
            tokens = tokens,
            red = red,
            low = low,
            pass = pass,
            stars = stars,
            tries = tries,
            appendUser = source == PracticeSource.TEXT,
            userText = userText,
            spokenDelta = if (source == PracticeSource.TEXT) 1 else 0,
            appendRecordingCard = score != null,
            stamp = if (context.hasPhon) PracticeStamp(pass, if (obteno) null else score, if (score == null) null else stars) else null,
            stampMilliseconds = if (context.hasPhon) 1600 else 0,
            finish = finish,
            toast = if (!pass && context.hasPhon && tries >= 3) "没关系，我们先往下学" else null,
            retryStatus = if (finish) null else if (context.hasPhon) "再听一遍，跟着读" else red.take(3).joinToString("") + "",
            replayAfterMilliseconds = if (finish) null else 400,
            recordedScore = score ?: recordedScore,
        )
    }

    companion object {
        private const val JS_SPACE = ""
        private val splitPattern = Pattern.compile("")
        private val trimPattern = Regex("")

        /**
         * Returns null without speech; marks are copied into a new list.
         */
        fun fromSoe(result: ReadingResult): PracticeEvidence? =
            if (!result.hasSpeech) null else PracticeEvidence(PracticeSource.SOE, result.marks.toList(), result.score, null)

        fun fromText(reference: String, submitted: String): PracticeEvidence? {
            val text = trimPattern.replace(submitted, "")
            if (text.isEmpty()) return null
            val typed = normalize(text).split(*charArrayOf()).filter(String::isNotEmpty).toSet()
            // Reference words missing from the typed set count as missed, and each original
            // reference word is marked miss when its normalized form is among them.
            val missedNormalized = normalize(reference).split(*charArrayOf()).filter { it.isNotEmpty() && it !in typed }
            val marks = splitWords(reference).map { word ->
                if (normalize(word) in missedNormalized) "miss" else "good"
            }
            return PracticeEvidence(PracticeSource.TEXT, marks, null, text)
        }

        private fun normalize(text: String): String {
            val letters = Pattern.compile("").matcher(text.lowercase().replace('’', '\'')).replaceAll(" ")
            return Pattern.compile("").matcher(letters).replaceAll(" ").trim()
        }

        private fun splitWords(text: String): List<String> = text.split(splitPattern)
    }
}
