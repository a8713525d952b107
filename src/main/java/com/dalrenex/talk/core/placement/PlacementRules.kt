/*
 * Scores placement tests: levels move by answer streak within 1 to 16, rounds at 80% or better
 * count as passed, and vocabulary questions yield a meaning phrase that is the key for cue audio
 * lookups.
 */
package com.dalrenex.talk.core.placement

import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.string
import v2.JsonObject
import v2.JsonPrimitive
import v2.*
import kotlin.math.min

object PlacementRules {
    data class Round(val levelNo: Int, val total: Int, val correct: Int)

    val experience = listOf(
        PlacementOption("lt1", "不到 1 年"),
        PlacementOption("1_3", "1 到 3 年"),
        PlacementOption("gt3", "3 年以上")
    )

    const val SIZE = 5
    const val START = 3
    const val GROUPS = 5

    /**
     * Takes the first run of digits, so "L12b" gives 12, and text without digits gives 0.
     */
    fun levelNo(value: String): Int = Regex("[0-9]+").find(value)?.value?.toIntOrNull() ?: 0

    /**
     * An index entry that is an object with override set and a url wins; otherwise the question's
     * audio is used, then the entry itself if it is a string.
     */
    fun cueAudio(question: JsonObject, index: JsonObject): String? {
        val element = meaningText(question)?.let { index[it] }
        val record = (element as? JsonObject)?.objectValue()
        if (record != null && record.boolean("override") && record.nullableString("url") != null) {
            return record.string("url")
        }
        return question.nullableString("audio")
            ?: (element as? JsonPrimitive)?.takeIf { it.isString }?.asString
    }

    /**
     * Streaks of 0 or 1 step down two, 2 steps down one, 3 stays, 4 goes up one and 5 or more go
     * up two, so level 15 with streak 6 gives 17, clamped to 16.
     */
    fun nextLevel(current: Int, streak: Int): Int = (current + changes[min(5, streak)]).coerceIn(1, 16)

    /**
     * Empty input gives infinity; a round passes at 80%, so rounds (3,5,4) and (4,5,3) give 3;
     * with no passes, the level below the lowest attempted one is used, never under 1.
     */
    fun placementLevel(rounds: List<Round>): Double {
        val passedLevels = rounds.filter { it.total != 0 && it.correct.toDouble() / it.total >= 0.8 }.map { it.levelNo }
        val lowestAttempted = rounds.minOfOrNull { it.levelNo } ?: return Double.POSITIVE_INFINITY
        val highestPassed = passedLevels.maxOrNull() ?: maxOf(1, lowestAttempted - 1)
        val attemptsAtPassed = rounds.filter { it.levelNo == highestPassed }
        val correctAtPassed = attemptsAtPassed.sumOf { it.correct }
        val attemptedAtPassed = attemptsAtPassed.sumOf { it.total }
        val accuracyAtPassed = correctAtPassed.toDouble() / maxOf(1, attemptedAtPassed)
        val adjusted = if (attemptsAtPassed.size == 1 && accuracyAtPassed < 0.8) highestPassed - 1 else highestPassed
        return maxOf(1, adjusted).toDouble()
    }

    // Recent means within the last 60 days.
    fun recent(wordMode: Boolean, lastPracticeAt: Long, now: Long): Boolean = wordMode && lastPracticeAt != 0L && now - lastPracticeAt < 60L * 24 * 60 * 60 * 1000

    private val changes = listOf(-2, -2, -1, 0, 1, 2)

    /**
     * Only the two vocabulary types qualify; a quoted phrase beats the 有…的意思 pattern, so
     * 哪个词有“快乐”的意思？ gives 快乐, and blank results become null.
     */
    fun meaningText(question: JsonObject): String? {
        val type = question.string("quizQuestionType", question.string("questionType", question.string("type")))
        if (type !in setOf("词汇理解2", "词汇拼写")) return null
        val raw = listOf("title", "titleChinese", "questionChinese", "promptTitle", "questionText", "question")
            .firstNotNullOfOrNull { question.nullableString(it) }
            .orEmpty()
            .trim()
        val quoted = Regex("[“\"「『]([^”\"」』]+)[”\"」』]").find(raw)?.groupValues?.get(1)
        val fallback = Regex("有(.+?)的意思[？?]?$").find(raw)?.groupValues?.get(1)
        return (quoted ?: fallback)?.replace(Regex("\\s+"), " ")?.trim()?.takeIf { it.isNotEmpty() }
    }
}
