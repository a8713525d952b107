/*
 * Builds a confetti burst as precomputed keyframes. create draws every random value, fly turns
 * each piece's values into thirteen frames along a parabola, and fixed formats the numbers as
 * strings. Nothing is kept between calls, so the result depends only on width, height and the
 * random source.
 */
package com.dalrenex.talk.core.booklearning

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random

object BookComboFireworks {
    private val colors = listOf("#ef4444", "#f59e0b", "#22c55e", "#38bdf8", "#a855f7", "#ec4899", "#facc15", "#8b5cf6")
    private val kinds = listOf("rect", "ribbon", "circle", "flower", "banana", "star")
    private val labels = mapOf("flower" to "✿", "banana" to "🍌", "star" to "★")

    /**
     * Rounds half-up on the exact binary value and keeps the sign of negatives that round to zero,
     * so -0.04 at one digit gives "-0.0".
     */
    private fun fixed(value: Double, digits: Int): String =
        BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString().let { formatted ->
            if (value < 0 && formatted.toDouble() == 0.0) "-$formatted" else formatted
        }

    /**
     * Maps random() from [0, 1) linearly onto [min, maxValue), so a draw of 0.5 over 8 to 16 gives
     * 12.
     */
    private fun randomBetween(random: () -> Double, min: Double, maxValue: Double) =
        (maxValue - min) * random() + min

    private fun fly(
        pieces: MutableList<BookConfettiPiece>, stageWidth: Double, kind: String, label: String,
        color: String, size: String, leftFraction: Double, rise: Double, driftX: Double,
        spinDegrees: Double, delay: Double, duration: Double
    ) {
        // k puts the apex at p = 0.3: y is 0 at the start, -rise at the apex and about 4.44 × rise
        // at the end, so rise 100 ends near 444.4.
        val k = rise / 0.09
        val last = 12.0
        val frames = (0..12).map { i ->
            val p = i / last
            // Scale grows from 0.6 to 0.975 by p = 0.25 and then shrinks to 0.87; opacity is 0 on
            // the first and last frames and 0.8 after p = 0.8.
            BookConfettiFrame(
                x = fixed(driftX * p, 1),
                y = fixed((p - 0.3).pow(2) * k - rise, 1),
                spin = fixed(spinDegrees * p, 0),
                scale = fixed(if (p < 0.26) 1.5 * p + 0.6 else 1 - (p - 0.26) * 0.18, 2),
                opacity = if (p == 0.0 || p == 1.0) 0.0 else if (p > 0.8) 0.8 else 1.0
            )
        }
        // left is an offset from the middle of the stage: leftFraction 0.3 on a stage 480 wide
        // gives -96.
        pieces += BookConfettiPiece(
            kind = kind, label = label, color = color, size = size,
            // JS-style Math.round: halves round up.
            left = kotlin.math.floor((leftFraction - 0.5) * stageWidth + 0.5).toInt(),
            frames = frames, delay = delay, duration = duration
        )
    }

    /**
     * The default random source of create: a value in [0, 1).
     */
    @JvmStatic
    fun nextRandom(): Double = Random.nextDouble()

    /**
     * Returns 48 pieces. Arguments are evaluated left to right, so confetti take 7 draws each and
     * icons take 3, which makes 328 draws that a fixed random sequence reproduces.
     */
    fun create(
        width: Double,
        height: Double,
        random: () -> Double = { Random.nextDouble() }
    ): List<BookConfettiPiece> {
        val rise = height * 0.64
        val stageWidth = min(width, 480.0)
        val pieces = buildList {
            // Kinds repeat every 6 and colours every 8; odd indices drift right and even ones
            // drift left.
            repeat(46) { index ->
                val kind = kinds[index % kinds.size]
                val direction = if (index % 2 == 1) 1 else -1
                fly(
                    this, stageWidth, kind, labels[kind].orEmpty(), colors[index % colors.size],
                    fixed(randomBetween(random, 8.0, 16.0), 0), randomBetween(random, 0.08, 0.92),
                    rise * randomBetween(random, 0.4, 0.9),
                    direction * randomBetween(random, 30.0, 150.0),
                    direction * randomBetween(random, 360.0, 880.0),
                    randomBetween(random, 0.0, 300.0), randomBetween(random, 1700.0, 2300.0)
                )
            }
            // The two icons move apart, with delays of 120 and 260.
            listOf(0.3, 0.7).forEachIndexed { index, left ->
                val direction = if (index == 1) 1 else -1
                fly(
                    this, stageWidth, "icon", "", "", "60", left,
                    rise * randomBetween(random, 0.72, 0.82),
                    direction * randomBetween(random, 20.0, 50.0),
                    direction * randomBetween(random, 25.0, 45.0),
                    (index * 140 + 120).toDouble(), 2300.0
                )
            }
        }
        return pieces
    }
}
