/*
 * Turns a pose into a point-warping function and uses it to produce SVG geometry for the body.
 * parse builds RigData from raw input, and bender captures a RigPose and returns a closure that
 * sends each coordinate through benderPoint. pathD, expressionMatrix and pin each call such a
 * closure to emit path strings, an affine matrix for the face area, or accessory placements. fixed
 * and rounded supply the number formatting these outputs rely on.
 */
package com.dalrenex.talk.core.wardrobe

import v2.r
import v2.*
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sin

/** 원본 경로 데이터와 포즈를 받아 바보 몸 SVG 좌표를 계산한다. */
object BaboonRig {
    val rest: RigPose = RigPose()

    val states: List<String> = listOf(
        "idle",
        "speaking",
        "surprised",
        "sad",
        "wink",
        "celebrating",
    )

    /** 한 점에 눈 크기, 귀와 머리털 회전, 머리 이동/회전, 전체 스케일을 차례로 적용한다. index 1..4는 눈 좌표다. */
    private fun benderPoint(
        dragX: Double,
        dragY: Double,
        eyeScales: Array<DoubleArray>,
        pose: RigPose,
        degToRad: Double,
        cos: Double,
        sin: Double,
        startX: Double,
        startY: Double,
        index: Int,
    ): RigPoint {
        var x = startX
        var y = startY
        // eye scale
        if (index in 1..4) {
            // Indices 1 and 3 select the left eye and 2 and 4 the right; only 3 and 4 also take
            // the gaze drag before scaling.
            val eye = (index - 1) % 2
            val cx = if (eye == 0) 507.0 else 740.0
            val cy = if (eye == 0) 478.0 else 437.0
            if (index >= 3) {
                x += dragX
                y += dragY
            }
            val scale = eyeScales[eye]
            // Scales about that eye's fixed centre; with eyeL 0.5 from bender the scale is (1.03,
            // 0.5), so the eye narrows vertically and widens slightly.
            x = cx + (x - cx) * scale[0]
            y = cy + (y - cy) * scale[1]
        }
        // ears
        val wl = step(305.0, 185.0, x) * step(430.0, 480.0, y) * step(790.0, 740.0, y)
        if (wl != 0.0) run {
            val point = turn(x, y, 300.0, 610.0, pose.earL * degToRad * wl)
            x = point.x
            y = point.y
        }
        val wr = step(995.0, 1100.0, x) * step(320.0, 370.0, y) * step(640.0, 590.0, y)
        if (wr != 0.0) run {
            val point = turn(x, y, 1000.0, 470.0, pose.earR * degToRad * wr)
            x = point.x
            y = point.y
        }
        // tuft
        val wt = step(215.0, 110.0, y) * step(420.0, 470.0, x) * step(800.0, 750.0, x)
        if (wt != 0.0) run {
            val point = turn(x, y, 620.0, 205.0, pose.tuft * degToRad * wt)
            x = point.x
            y = point.y
        }
        // head offset + rotation
        val hw = step(1000.0, 700.0, y)
        if (hw != 0.0) run {
            val tx = pose.hx + ((x - 650.0) * cos + 650.0 - (y - 930.0) * sin) - x
            val ty = pose.hy + ((y - 930.0) * cos + ((x - 650.0) * sin + 930.0)) - y
            x += tx * hw
            y += ty * hw
        }
        // scale
        val sx = 627.0 + pose.sx * (x - 627.0)
        val sy = 1254.0 + pose.sy * (y - 1254.0)
        x = 627.0 + (sx - 627.0) * 0.97
        y = 1500.0 + (sy - 1500.0) * 0.97
        return RigPoint(x, y)
    }

    /**
     * Rotates about (cx, cy); a positive angle turns from +x toward +y.
     */
    private fun turn(x: Double, y: Double, cx: Double, cy: Double, angleRadians: Double): RigPoint {
        val cosine = cos(angleRadians)
        val sine = sin(angleRadians)
        val dx = x - cx
        val dy = y - cy
        return RigPoint(cx + dx * cosine - dy * sine, cy + dx * sine + dy * cosine)
    }

    /** smoothstep 보간. */
    private fun step(edge0: Double, edge1: Double, value: Double): Double {
        // Edges may come in either order; when edge0 > edge1 the result falls from 1 to 0. Midway,
        // t = 0.5 gives (3 − 1)·0.25 = 0.5.
        val t = clamp((value - edge0) / (edge1 - edge0), 0.0, 1.0)
        return (3 - 2 * t) * (t * t)
    }

    private fun clamp(value: Double, min: Double, max: Double): Double = Math.max(min, Math.min(max, value))

    /**
     * Uses fallback whenever the lookup yields null.
     */
    private fun parseNumber(raw: r, key: String, fallback: Double): Double =
        raw.o(key)?.c() ?: fallback

    private fun parseSubs(raw: r, axis: String): List<DoubleArray> {
        val array = raw.p(axis)
        return array.map { subpath ->
            subpath.e().map { it.c() }.toDoubleArray()
        }
    }

    /**
     * Fills accessory defaults of size 1.0, tilt 0.0, sway and coversTuft false and an empty slot,
     * plus handFront 3, whenever a value comes back null; accessories are keyed by their entry
     * key, so each key appears once.
     */
    fun parse(data: r): RigData {
        val body = data.q("rig")
        val shapes = body.p("shapes").map { shell ->
            val pieces = shell.e()
            RigPath(
                fill = pieces.l(0).i(),
                part = pieces.l(1).d(),
                subpaths = pieces.l(2).e().map { subpath ->
                    subpath.e().map { it.c() }.toDoubleArray()
                },
            )
        }
        val accessories = mutableMapOf<String, RigAccessory>()
        data.q("accessories").a.entries.forEach { code ->
            val point = code.value.f()
            val at = point.p("at")
            accessories.put(code.key, RigAccessory(
                code = code.key,
                at = RigPoint(at.l(0).c(), at.l(1).c()),
                size = parseNumber(point, "size", 1.0),
                tilt = parseNumber(point, "tilt", 0.0),
                sway = point.o("sway")?.b() ?: false,
                coversTuft = point.o("coversTuft")?.b() ?: false,
                slot = point.o("slot")?.i() ?: "",
            ))
        }
        return RigData(
            shapes = shapes,
            clipL = parseSubs(body, "clipL"),
            clipR = parseSubs(body, "clipR"),
            handFront = body.o("handFront")?.d() ?: 3,
            accessories = accessories,
        )
    }

    /** 하위 경로들을 변형해 SVG path 데이터 문자열로 만든다. 첫 값이 0이 아니면 경로를 닫는다. */
    fun pathD(
        subpaths: List<DoubleArray>,
        bend: (Double, Double, Int) -> RigPoint,
        variant: Int,
    ): String = buildString {
        // Each subpath holds a close flag at [0], the start point at [1] and [2], then x, y pairs
        // for the curve; one with fewer than nine values is skipped, so output reads M x y C
        // followed by space-separated coordinates.
        subpaths.forEach { subpath ->
            if (subpath.size < 9) return@forEach
            val start = bend(subpath[1], subpath[2], variant)
            append('M').append(fixed(start.x, 1)).append(' ').append(fixed(start.y, 1)).append('C')
            for (index in 3 until subpath.size step 2) {
                val point = bend(subpath[index], subpath[index + 1], variant)
                append(fixed(point.x, 1)).append(' ').append(fixed(point.y, 1)).append(' ')
            }
            if (subpath[0] != 0.0) append('Z')
        }
    }

    /** HALF_UP으로 자리수를 고정한 문자열. 0으로 반올림된 음수는 "-"를 유지한다. */
    fun fixed(value: Double, decimals: Int): String {
        require(value.isFinite() && decimals in 0..20)
        // BigDecimal(value) keeps the exact binary value, so 0.15, stored just below, rounds to
        // 0.1 at one decimal.
        val number = BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP)
        // For example -0.04 at one decimal gives "-0.0" rather than "0.0".
        return (if (value < 0 && number.signum() == 0) "-" else "") + number.toPlainString()
    }

    fun bender(q: RigPose): (Double, Double, Int) -> RigPoint {
        val degToRad = PI / 180
        // Head rotation sine and cosine are computed once per pose rather than per point.
        val cos = cos(q.hr * degToRad)
        val sin = sin(q.hr * degToRad)
        val eyeScales = arrayOf(
            doubleArrayOf(1 + (1 - q.eyeL) * 0.06, q.eyeL),
            doubleArrayOf(1 + (1 - q.eyeR) * 0.06, q.eyeR),
        )
        val gx = 11 * q.gx
        val gy = 8 * q.gy
        return { x: Double, y: Double, index: Int ->
            benderPoint(gx, gy, eyeScales, q, degToRad, cos, sin, x, y, index)
        }
    }

    /** 기준점 세 개의 변형 결과로 표정 영역의 아핀 행렬을 구한다. */
    fun expressionMatrix(bend: (Double, Double, Int) -> RigPoint): RigMatrix {
        val origin = bend(650.0, 500.0, 0)
        val xAxis = bend(750.0, 500.0, 0)
        val yAxis = bend(650.0, 600.0, 0)
        // Points 100 units apart give the per-unit columns directly; the translation makes a·650 +
        // c·500 + e equal the bent origin's x, and likewise for y.
        val a = (xAxis.x - origin.x) / 100.0
        val b = (xAxis.y - origin.y) / 100.0
        val c = (yAxis.x - origin.x) / 100.0
        val d = (yAxis.y - origin.y) / 100.0
        return RigMatrix(a, b, c, d, origin.x - a * 650 - c * 500, origin.y - b * 650 - d * 500)
    }

    /** .5 경계에 아주 가까운 값은 fixed()로, 나머지는 절댓값 기준으로 반올림한다. */
    fun rounded(value: Double, decimals: Int): Double {
        val scale = 10.0.pow(decimals)
        val scaled = abs(value) * scale
        // Values within two ulps of a .5 tie go through fixed, so ties break HALF_UP on the exact
        // value; others round to nearest by magnitude and get the sign back, e.g. -2.36 to -2.4.
        if (abs(scaled - floor(scaled) - 0.5) <= Math.ulp(scaled) * 2.0) {
            return fixed(value, decimals).toDouble()
        }
        val magnitude = floor(scaled + 0.5) / scale
        return if (value < 0) -magnitude else magnitude
    }

    fun pin(item: RigAccessory, bend: (Double, Double, Int) -> RigPoint, t: Double): RigPin {
        val anchor = bend(item.at.x, item.at.y, 0)
        val axis = bend(item.at.x + 100, item.at.y, 0)
        // The heading of a bent 100-unit horizontal step gives the local rotation, and its length
        // over 100 gives the local scale.
        val angle = atan2(axis.y - anchor.y, axis.x - anchor.x) * 180 / PI
        // Swaying items add up to ±4 degrees, oscillating with t.
        val swayAngle = item.tilt + angle + if (item.sway) sin(1.4 * t) * 4 else 0.0
        return RigPin(
            x = fixed(anchor.x, 1).toDouble(),
            y = fixed(anchor.y, 1).toDouble(),
            degrees = fixed(swayAngle, 2).toDouble(),
            scale = fixed(hypot(axis.x - anchor.x, axis.y - anchor.y) / 100, 3).toDouble(),
            size = item.size,
        )
    }
}
