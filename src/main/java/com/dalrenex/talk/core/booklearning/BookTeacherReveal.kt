/*
 * Builds timed reveal frames for a text. A reading budget is estimated from the character counts,
 * and 60% of it becomes the voice window. Punctuation pauses are scaled so that the 80 ms steps
 * plus the pauses fill that window. Each frame records its start time and how far the text shows.
 */
package com.dalrenex.talk.core.booklearning

import kotlin.math.roundToLong

// Splits text into code points and schedules their reveal across a read
// window, with extra pauses after punctuation.
fun bookTeacherRevealFrames(text: String): List<BookTeacherRevealFrame> {
    fun pause(u: Int): Long {
        // Code points beyond the BMP cannot become a Char, so they never pause.
        if (u > 0xffff) return 0L
        val c = u.toChar()
        return when {
            ".!?。！？…".contains(c) -> 900L
            ";:；：".contains(c) -> 700L
            ",，、".contains(c) -> 520L
            else -> 0L
        }
    }

    if (text.isBlank()) return emptyList()
    val units = text.codePoints().toArray()
    val cjk = units.filter { u -> !Character.isWhitespace(u) && !Character.isSpaceChar(u) }
    val cjkCount = cjk.count { u -> u in 0x3400..0x9fff }
    // For "你好。", 。 is outside 0x3400..0x9fff, so the budget is 2*220+800+1*120=1360, raised to the
    // 1800 floor.
    val budget = (cjkCount * 220L + 800L + (cjk.size - cjkCount) * 120L).coerceIn(1_800L, 45_000L)

    val vocalWindow = 0.6
    val vocalWindowMs = (budget * vocalWindow).roundToLong()
    // This is the time the fixed 80 ms steps take without any pauses.
    val scriptWindowMs = units.size * 80L
    val pauses = LongArray(units.size)
    var position = 0
    while (position < units.size - 1) {
        val p = pause(units[position])
        if (p != 0L) {
            // Pauses belong after the whole sentence tail and closing quotes.
            while (position < units.size - 1) {
                val next = units[position + 1]
                if (next <= 0xffff && "\"')]}’”）】》」』".contains(next.toChar())) position++ else break
            }
            // Punctuation that ends the text, or ends it after quotes, stores no pause.
            if (position < units.size - 1) pauses[position] = p
        }
        position++
    }
    val totalPauseMs = pauses.sum()
    // Scaling can stretch or shrink the pauses. It is used only when the voice window exceeds the
    // step time.
    val scale =
        if (totalPauseMs > 0 && vocalWindowMs > scriptWindowMs) (vocalWindowMs - scriptWindowMs).toDouble() / totalPauseMs
        else 1.0

    var cursor = 0L
    var consumedUnits = 0
    return units.mapIndexed { index, unit ->
        consumedUnits += Character.charCount(unit)
        val frame = BookTeacherRevealFrame(
            atMs = cursor,
            endIndex = consumedUnits,
        )
        cursor += (pauses[index] * scale).roundToLong() + 80L
        frame
    }
}
