/*
 * Turns raw pronunciation-scoring JSON into a ReadingResult, then judges that result against the
 * sentence's whitespace-split tokens. fromSoe gives each token a mark by matching scored words to
 * tokens in order. evaluate and practice read those marks by token index, so every call must split
 * the same sentence the same way. Scores become star counts through one of two threshold ladders.
 */
package com.dalrenex.talk.core

import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive

object Reading {

    /**
     * Trims only the ends of a token down to letters and apostrophes, so "Hello," becomes "Hello"
     * while inner punctuation stays.
     */
    private fun evaluateBare(s: String): String =
        s.replace("""^[^A-Za-z']+|[^A-Za-z']+$""".toRegex(), "")

    /**
     * Returns null when the key is absent, JSON null, non-numeric, infinite or NaN; any other
     * number is clamped to 0..100, so 120 reads as 100.
     */
    private fun fromSoeNumber(obj: JsonObject, key: String): Double? =
        obj[key]?.takeUnless { it is JsonNull }
            ?.let { runCatching { it.jsonPrimitive.double }.getOrNull() }
            ?.takeIf { !it.isInfinite() && !it.isNaN() }
            ?.let { it.coerceIn(0.0, 100.0) }

    fun evaluate(sentence: String, result: ReadingResult): Evaluation {
        val evaluateTokens: List<String> = sentence.split("\\s+".toRegex())
        // A token whose index is beyond the mark list counts as unmarked.
        val red: List<String> = evaluateTokens
            .mapIndexedNotNull { index: Int, _: String -> if (result.marks.getOrNull(index) == "miss") index else null }
            .map { idx: Int -> evaluateBare(evaluateTokens[idx]) }
        val yellow: List<String> = evaluateTokens
            .mapIndexedNotNull { index: Int, _: String -> if (result.marks.getOrNull(index) == "bad") index else null }
            .map { idx: Int -> evaluateBare(evaluateTokens[idx]) }
        // With no word-level marks, passing falls back to a score of at least 70; otherwise any
        // miss or bad word fails regardless of score.
        val scored: Boolean = result.marks.any { !it.isNullOrEmpty() }
        val read: Boolean = if (scored) red.isEmpty() && yellow.isEmpty() else result.score >= 70
        // Keeps up to three distinct problem words, with miss words ahead of bad ones.
        return Evaluation(evaluateTokens, red, yellow, scored, read, stars(result.score),
            (red + yellow).distinct().take(3))
    }

    fun fromSoe(sentence: String, raw: JsonObject): ReadingResult {
        // SuggestedScore wins, PronAccuracy is the fallback and 0 the default; 84.6 rounds to 85.
        val score: Int = ((fromSoeNumber(raw, "SuggestedScore")
            ?: fromSoeNumber(raw, "PronAccuracy")) ?: 0.0).roundToInt()
        val entries: List<JsonObject> = if (raw.containsKey("Words")) raw.arrayObjects("Words")
        else if (raw.containsKey("words")) raw.arrayObjects("words")
        else (raw.arrayObjects("SentenceInfoSet")?.firstOrNull()?.arrayObjects("Words") ?: emptyList())
        val words: List<String> = sentence.split("\\s+".toRegex())
        val marks: MutableList<String?> = (1..words.size).map { null }.toMutableList()
        var cursor: Int = 0
        // Scored words are matched to sentence tokens in order, searching forward from the last match
        for (entry: JsonObject in entries) {
            val match: Int = entry.int("MatchTag")
            // MatchTag 1 entries get no mark and leave the cursor where it is.
            if (match == 1) continue
            val word: String = entry.string("ReferenceWord", entry.string("Word"))
                .replace("""_\d+$""".toRegex(), "").lowercase()
            // A word with no match from the cursor on is skipped without moving the cursor, so
            // later entries can still match.
            val idx: Int = (cursor..words.lastIndex).firstOrNull {
                normalize(words[it]) == word
            } ?: continue
            cursor = idx + 1
            val acc: Double? = fromSoeNumber(entry, "PronAccuracy")
            // Tag outranks accuracy: with MatchTag 0, accuracy 25 gives "bad", 50 gives "warn",
            // and no accuracy gives "good".
            marks[idx] = when {
                match == 2 || (acc != null && acc < 5) -> "miss"
                match == 3 || (acc != null && acc < 30) -> "bad"
                acc != null && acc < 70 -> "warn"
                else -> "good"
            }
        }
        // hasSpeech is false only when no entries were found and the score is 0.
        return ReadingResult(score, marks, hasSpeech = entries.isNotEmpty() || score != 0)
    }

    /**
     * Curly apostrophes become straight and other runs become single spaces, so "Don’t!"
     * normalizes to "don't".
     */
    fun normalize(value: String): String =
        value.lowercase().replace('’', '\'').replace("""[^a-z' ]+""".toRegex(), " ")
            .replace("""\s+""".toRegex(), " ").trim()

    fun stars(score: Int): Int =
        if (score >= 70) 3 else if (score >= 50) 2 else if (score >= 20) 1 else 0

    /**
     * A stricter ladder than stars: 75 earns 3 stars there but 2 here.
     */
    fun obtenoStars(score: Int): Int =
        if (score >= 80) 3 else if (score >= 60) 2 else if (score >= 20) 1 else 0

    data class Practice(val tokens: List<String>, val red: List<String>, val low: Boolean, val pass: Boolean, val stars: Int)

    fun practice(sentence: String, score: Int?, marks: List<String?>, lowStar: Boolean = false, practiceShow: Boolean = false): Practice {
        val tokens: List<String> = sentence.split("\\s+".toRegex())
        val misheard: List<String> = tokens.mapIndexedNotNull { index: Int, _: String -> if (marks.getOrNull(index) in setOf("bad", "miss")) index else null }.map { idx: Int -> tokens[idx] }
        val normalized: List<String> = misheard.map { normalize(it) }
        val threshold: Int = if (lowStar) 60 else 70
        /**
         * A score of 65 is low with practiceShow alone (threshold 70) but not with lowStar
         * (threshold 60); with neither flag nothing is low.
         */
        val low: Boolean = score != null && (lowStar || practiceShow) && score < threshold
        val pass: Boolean = normalized.isEmpty() && !low
        /**
         * A null score gives 0 stars; lowStar also switches to the obtenoStars ladder.
         */
        val stars: Int = if (score == null) 0 else if (lowStar) obtenoStars(score) else stars(score)
        return Practice(tokens, normalized, low, pass, stars)
    }
}
