/*
 * Drives a mascot rig's secondary motion: each tick moves damped springs toward targets taken from
 * a drift record, eases gaze toward the drift's gaze goal, schedules blinks and adds a breathing
 * scale, returning a RigPose. In the "idle" state, wander changes the drift goals at random or
 * aims them at a pointer recently set by point(); other states zero them. The maps of positions
 * and velocities, the drift and the blink timers form the state that snapshot copies and
 * RigInitial restores. After stop or pause(true), tick returns null.
 */
package com.dalrenex.talk.core.wardrobe

import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.sin

/**
 * The baboon's secondary motion: integrates springs toward drifting targets,
 * with blinking, and returns a [RigPose] per frame. Rests for reduced-motion.
 */
class BaboonMotion(
    initial: RigInitial? = null,
    t0: Double = 0.0,
    private val random: () -> Double = { Math.random() },
    private val bounds: () -> RigBounds = { RigBounds() },
    private val reducedMotion: Boolean = false,
) {
    /** Keys of the springed params, in the order of their tuning in [tick]. */
    private val keys = listOf("hr", "hx", "hy", "earL", "earR", "tuft")
    // Positions also hold gx and gy, which tick eases without springs, so velocities hold only the
    // springed keys.
    private val positions = mutableMapOf<String, Double>().apply {
        for (key in this@BaboonMotion.keys + listOf("gx", "gy")) put(key, 0.0)
    }
    private val velocities = mutableMapOf<String, Double>().apply {
        for (key in this@BaboonMotion.keys) put(key, 0.0)
    }
    // A t0 in initial wins over the parameter; tick measures t in seconds from it.
    private val t0: Double = initial?.t0 ?: t0
    private var blinkAt = initial?.blinkAt ?: rand(0.8, 2.5)
    // A blink time of -9 s is far enough in the past that the blink curve gives 0 until the first
    // blink.
    private var blinkT = initial?.blinkT ?: -9.0
    private val drift = initial?.drift?.copy() ?: RigDrift(twitch = rand(2.0, 5.0))

    // A value of 0.0 means no previous frame, so the next tick uses a zero step; stop and pause
    // reset it to avoid one large jump.
    private var last = 0.0
    private var paused = false
    private var stopped = false
    private var pointerX = 0.0
    private var pointerY = 0.0
    // Starting at -1e9 keeps the 2500 ms pointer window closed until point is called.
    private var pointerAt = -1e9

    /** The current expression; "idle" runs the wandering drift. */
    var state: String = "idle"
        set(value) {
            require(value in BaboonRig.states) { "Unknown mascot expression" }
            field = value
        }

    init {
        initial?.pose?.forEach {
            // Keys that are not in the maps are ignored.
            if (it.key in positions) positions[it.key] = it.value
        }
        initial?.velocity?.forEach {
            if (it.key in velocities) velocities[it.key] = it.value
        }
    }

    /** A copy of the current spring, drift and blink state. */
    fun snapshot(): RigSnapshot = RigSnapshot(
        pose = positions.toMap(),
        velocity = velocities.toMap(),
        drift = drift.copy(),
        blinkAt = blinkAt,
        blinkT = blinkT,
    )

    /** Stop: integrate nothing further. */
    fun stop() {
        stopped = true
        last = 0.0
    }

    fun pause(paused: Boolean) {
        this.paused = paused
        last = 0.0
    }

    /** Aim the look-toward pull at a pointer position, live for 2.5 s. */
    fun point(pointerX: Double, pointerY: Double, pointerAt: Double) {
        this.pointerX = pointerX
        this.pointerY = pointerY
        this.pointerAt = pointerAt
    }

    /**
     * Integrate up to time `now` (ms) and return the pose, or `null` when stopped/paused.
     * Reduced-motion returns the rest pose without integrating.
     */
    fun tick(now: Double): RigPose? {
        if (stopped || paused) return null
        if (reducedMotion) return BaboonRig.rest
        val previous = if (last == 0.0) now else last
        // The step is in seconds and capped at 0.05: a 100 ms gap still integrates only 0.05 s.
        val use = minOf(0.05, (now - previous) / 1000.0)
        last = now
        val t = (now - t0) / 1000.0

        if (state == "idle") wander(t, now) else {
            drift.gx = 0.0
            drift.gy = 0.0
            drift.rot = 0.0
            // Pushing next one second ahead means a return to idle keeps these neutral goals until
            // then, unless a pointer is live.
            drift.next = 1.0 + t
        }
        // Ears and tuft lean against the head's rotation speed: an hr velocity of 30 gives ear
        // targets of -6 and a tuft target of -10.5.
        val targets = mapOf(
            "hr" to drift.rot, "hx" to drift.gx * 6.0, "hy" to 0.0,
            "earL" to -clamp(velocities.getValue("hr") * 0.2, -12.0, 12.0),
            "earR" to -clamp(velocities.getValue("hr") * 0.2, -12.0, 12.0),
            "tuft" to -clamp(velocities.getValue("hr") * 0.35, -20.0, 20.0),
        )
        // Pairs of (frequency in Hz, damping ratio), indexed in the same order as keys.
        val tune = listOf(2.1 to 0.55, 2.1 to 0.6, 2.4 to 0.5, 3.4 to 0.28, 3.4 to 0.28, 3.0 to 0.25)
        // Two half-steps of semi-implicit Euler: velocity first, then position with the new
        // velocity; targets stay fixed across both.
        for (trial in 0 until 2) {
            val h = use / 2
            keys.forEachIndexed { i, key ->
                val (freq, zeta) = tune[i]
                val w = 2 * PI * freq
                val k = w * w
                // Stiffness and damping of a damped oscillator: 2.1 Hz gives w ≈ 13.2 and k ≈ 174.
                val c = 2 * zeta * w
                velocities[key] = (velocities.getValue(key) +
                    ((targets.getValue(key) - positions.getValue(key)) * k - velocities.getValue(key) * c) * h)
                positions[key] = positions.getValue(key) + velocities.getValue(key) * h
            }
        }
        // Exponential easing with a 0.07 s time constant: a 0.05 s step moves gaze about 51% of
        // the way, and a zero step not at all.
        val gazeAlpha = 1 - exp(-use / 0.07)
        positions["gx"] = positions.getValue("gx") + (drift.gx - positions.getValue("gx")) * gazeAlpha
        positions["gy"] = positions.getValue("gy") + (drift.gy - positions.getValue("gy")) * gazeAlpha

        if (t >= blinkAt) {
            blinkT = t
            blinkAt = t + rand(2.2, 5.5)
            // 17% of blinks are followed by a quick double blink 0.32 s later.
            if (random() < 0.17) blinkAt = t + 0.32
        }
        val d = t - blinkT
        // The lids close over 0.07 s and reopen over 0.12 s; at d = 0.13 the blink is 0.5.
        val blink = when {
            d < 0.07 -> d / 0.07
            d < 0.19 -> 1.0 - (d - 0.07) / 0.12
            else -> 0.0
        }
        // Openness falls from 1 to 0.06 at a full blink.
        val lid = max(0.06, 1 - blink * 0.94)
        // Breathing has a period of about 3.9 s; width shrinks slightly as height grows.
        val breathe = sin(t * 1.6)
        return RigPose(
            hr = positions.getValue("hr"), hx = positions.getValue("hx"), hy = positions.getValue("hy"),
            earL = positions.getValue("earL"), earR = positions.getValue("earR"), tuft = positions.getValue("tuft"),
            gx = positions.getValue("gx"), gy = positions.getValue("gy"),
            eyeL = lid, eyeR = lid,
            sx = 1 - breathe * 0.003, sy = 1 + breathe * 0.007,
        )
    }

    /** Twitch an ear now and then, follow a recent pointer, or pick a new gaze goal when due (idle). */
    private fun wander(t: Double, now: Double) {
        if (t > drift.twitch) {
            drift.twitch = t + rand(3.5, 8.0)
            val key = if (random() < 0.5) "earL" else "earR"
            // A ±260 kick to the velocity; the ear's spring in tick pulls it back.
            velocities[key] = velocities.getValue(key) + if (random() < 0.5) 260.0 else -260.0
        }
        // A pointer set within 2.5 s overrides random goals; next keeps moving ahead, so random
        // picks resume at most 1.2 s after the window ends.
        if (now - pointerAt < 2500) {
            val box = bounds()
            val dx = pointerX - (box.left + box.width / 2)
            val dy = pointerY - (box.top + box.height * 0.42)
            // A floor of 0.8 × width keeps near pointers weak: with width 100, dx 40 and dy 0, gx
            // = 0.5 and rot = 3.
            val distance = max(hypot(dx, dy), box.width * 0.8)
            drift.gx = clamp(dx / distance, -1.0, 1.0)
            drift.gy = clamp(dy / distance, -1.0, 1.0)
            drift.rot = drift.gx * 6
            drift.next = t + 1.2
            return
        }
        if (t < drift.next) return
        val pick = random()
        // 14% wide glance with a strong tilt, 31% small near-center drift, 55% medium glance.
        when {
            pick < 0.14 -> {
                drift.gx = rand(-0.9, 0.9)
                drift.gy = rand(-0.3, 0.1)
                // The tilt follows the gaze side; a gx of exactly 0 counts as positive.
                drift.rot = sign(if (drift.gx != 0.0) drift.gx else 1.0) * rand(9.0, 13.0)
                drift.next = t + rand(1.6, 2.6)
            }
            pick < 0.45 -> {
                drift.gx = rand(-0.15, 0.15)
                drift.gy = rand(-0.1, 0.1)
                drift.rot = rand(-2.0, 2.0)
                drift.next = t + rand(1.5, 3.5)
            }
            else -> {
                drift.gx = rand(-0.85, 0.85)
                drift.gy = rand(-0.6, 0.5)
                drift.rot = drift.gx * 5 + rand(-1.5, 1.5)
                drift.next = t + rand(1.0, 3.0)
            }
        }
        if (random() < 0.3) blinkAt = t + 0.04
    }

    private fun clamp(value: Double, lo: Double, hi: Double) = max(lo, min(hi, value))

    // Maps random() linearly onto lo..hi; with Math.random the range is [lo, hi).
    private fun rand(lo: Double, hi: Double) = lo + random() * (hi - lo)
}
