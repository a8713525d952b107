/*
 * Parses the CSS inside an SVG's style elements into class rules and keyframe lists, then samples
 * those endlessly repeating animations at a given time into a WordSvgValue holding a transform
 * matrix, an opacity and an origin. parse checks the whole stylesheet up front, and the
 * constructor then caches parsed keyframe transforms and animation shorthands. prepareStyle
 * resolves the cascade for a class list, takes one animation and builds a sampler for each
 * animated property. Each sample wraps time into one cycle and eases it within the current
 * keyframe interval. It then interpolates transforms function by function, or by decomposing
 * matrices when the function kinds differ.
 */
package com.dalrenex.talk.core.galrivio

import java.util.TreeMap
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.tan

/**
 * Built only through parse, which has already checked the selectors, property names, offsets and
 * transform syntax that the samplers later rely on.
 */
internal class WordSvgMotion private constructor(
    private val rules: List<Rule>,
    private val animations: Map<String, List<Frame>>,
) {
    data class Transform(val kind: String, val args: List<Double>) {
        /**
         * Converts one parsed function into a matrix with the named fields a to f. Angles arrive
         * in degrees and are converted to radians.
         */
        fun matrix(): WordSvgMatrix = when (kind) {
            "translate" -> WordSvgMatrix(e = args[0], f = args[1])
            "rotate" -> {
                val r = args[0] * PI / 180
                WordSvgMatrix(cos(r), sin(r), -sin(r), cos(r))
            }
            "scale" -> WordSvgMatrix(a = args[0], d = args[1])
            "skewX" -> WordSvgMatrix(c = tan(args[0] * PI / 180))
            "skewY" -> WordSvgMatrix(b = tan(args[0] * PI / 180))
            "matrix" -> WordSvgMatrix(args[0], args[1], args[2], args[3], args[4], args[5])
            else -> error("Unsupported transform")
        }

        /**
         * Supplies the neutral counterpart used to pad a shorter transform list: scale(1, 1) for
         * scale and all-zero arguments for the other kinds, so translate(5, 0) becomes
         * translate(0, 0).
         */
        fun identity(): Transform = copy(args = if (kind == "scale") listOf(1.0, 1.0) else args.map { 0.0 })
    }

    data class Declaration(val value: String, val important: Boolean)
    data class Rule(val name: String, val reduced: Boolean, val properties: Map<String, Declaration>)
    data class Frame(val offset: Double, val properties: Map<String, String>)
    data class Animation(val frames: List<Frame>, val milliseconds: Double, val easing: List<Double>?)

    /**
     * Holds both closures, built once, so repeated sampling does not redo the rule cascade or the
     * keyframe setup.
     */
    class Prepared(
        private val normal: (Double) -> WordSvgValue,
        private val reduced: (Double) -> WordSvgValue,
    ) {
        fun sample(time: Double, reducedMotion: Boolean): WordSvgValue =
            (if (reducedMotion) reduced else normal)(time)
    }

    /**
     * Parses every distinct keyframe transform string once; prepareStyle looks them up with
     * getValue, which works because every key comes from these same frames.
     */
    private val transformValues = animations.values.flatten()
        .mapNotNull { it.properties["transform"] }
        .distinct()
        .associateWith(::transforms)
    /**
     * Parses each distinct animation shorthand once. The value none is left out, so a rule with
     * animation: none finds no entry and gets the resting value.
     */
    private val animationValues = rules.mapNotNull { it.properties["animation"]?.value }
        .filter { it != "none" }
        .distinct()
        .associateWith(::animation)

    fun prepare(classes: List<String>, resetScale: Double = 1.0): Prepared =
        Prepared(prepareStyle(classes, false, resetScale), prepareStyle(classes, true, resetScale))

    /**
     * Rebuilds the sampler on every call; prepare is the form to use for repeated sampling.
     */
    fun sample(classes: List<String>, time: Double, reducedMotion: Boolean = false, resetScale: Double = 1.0): WordSvgValue =
        prepareStyle(classes, reducedMotion, resetScale)(time)

    private fun prepareStyle(classes: List<String>, reducedMotion: Boolean, resetScale: Double): (Double) -> WordSvgValue {
        val properties = linkedMapOf<String, Declaration>()
        // Applies matching rules in stylesheet order, and the reduced-motion rules only when
        // reducedMotion is set. A later declaration replaces an earlier one unless the earlier one
        // is !important and the later one is not.
        rules.filter { it.name in classes && (!it.reduced || reducedMotion) }.forEach { rule ->
            rule.properties.forEach { (name, value) ->
                val current = properties[name]
                if (current == null || !current.important || value.important) properties[name] = value
            }
        }
        // Both parts of transform-origin are pixel values, checked in parseStyle. With no origin
        // set, it defaults to (0, 0).
        val values = properties["transform-origin"]?.value?.split(WHITESPACE)
            ?.map { it.removeSuffix("px").toDouble() } ?: listOf(0.0, 0.0)
        val animation = properties["animation"]?.let { animationValues[it.value] } ?: run {
            val resting = WordSvgValue(transform = null, opacity = null, originX = values[0], originY = values[1])
            return { resting }
        }
        // Keyframes that set no transform give a null sampler, so the result carries no transform.
        // Missing 0% or 100% frames fall back to an empty list for transform and to resetScale for
        // opacity.
        val transform = propertySampler(animation, "transform", emptyList(), transformValues::getValue, ::interpolateTransforms)
        val opacity = propertySampler(animation, "opacity", resetScale, String::toDouble) { start, end, delta ->
            (end - start) * delta + start
        }
        return { given ->
            val raw = given.coerceAtLeast(0.0)
            // Negative times are clamped to 0, and then time is wrapped into one cycle as a
            // fraction in [0, 1). For a 2000 ms animation, 4500 gives 500 / 2000 = 0.25.
            val time = raw % animation.milliseconds / animation.milliseconds
            WordSvgValue(
                transform = transform?.invoke(time)?.fold(WordSvgMatrix()) { total, value -> total * value.matrix() },
                opacity = opacity?.invoke(time),
                originX = values[0],
                originY = values[1],
            )
        }
    }

    private fun animation(value: String): Animation {
        // The pattern expects a name, a duration with an ms or s unit, an easing, and infinite.
        // For example, "spin 1.5s linear infinite" gives 1500 ms with no easing curve.
        val match = ANIMATION.find(value) ?: error("Unsupported animation shorthand: $value")
        val groups = match.groupValues
        val frames = animations[groups[1]] ?: error("Missing keyframes")
        val milliseconds = groups[2].toDouble() * if (groups[3] == "s") 1000 else 1
        require(milliseconds > 0 && milliseconds.isFinite())
        val easing = when (groups[4]) {
            "linear" -> null
            "ease-in-out" -> listOf(0.42, 0.0, 0.58, 1.0)
            else -> numbers(groups[4].substringAfter('(').substringBeforeLast(')')).also {
                // Control points are the x1, y1, x2, y2 of a cubic Bezier. Keeping x1 and x2 in
                // [0, 1] makes x rise steadily from 0 to 1, which ease's bisection needs.
                require(it.size == 4 && it[0] in 0.0..1.0 && it[2] in 0.0..1.0)
            }
        }
        return Animation(frames, milliseconds, easing)
    }

    private fun <T> propertySampler(
        animation: Animation,
        property: String,
        fallback: T,
        parse: (String) -> T,
        interpolate: (T, T, Double) -> T,
    ): ((Double) -> T)? {
        // Offsets are sorted by the TreeMap. Only frames that set this property add a point.
        val frames = TreeMap<Double, T>()
        animation.frames.forEach { frame ->
            frame.properties[property]?.let { frames[frame.offset] = parse(it) }
        }
        if (frames.isEmpty()) return null
        frames.putIfAbsent(0.0, fallback)
        frames.putIfAbsent(1.0, fallback)
        // The entries always hold keys 0.0 and 1.0 because of the puts above. Since time is in [0,
        // 1), indexOfFirst always finds an entry, and index - 1 exists whenever the found key is
        // above the time. Example: keys 0, 0.5 and 1 with time 0.25 give index 1 and a local
        // progress of 0.5, which is then eased.
        val entries = frames.map { it.key to it.value }
        return { value ->
            val index = entries.indexOfFirst { it.first >= value }
            val (end, endValue) = entries[index]
            if (end == value) endValue else {
                val (start, startValue) = entries[index - 1]
                interpolate(startValue, endValue, ease((value - start) / (end - start), animation.easing))
            }
        }
    }

    private fun interpolateTransforms(start: List<Transform>, end: List<Transform>, progress: Double): List<Transform> {
        val result = mutableListOf<Transform>()
        for (index in 0 until maxOf(start.size, end.size)) {
            // A shorter list is padded with the identity of the other list's function at that
            // position.
            val first = start.getOrElse(index) { end[index].identity() }
            val second = end.getOrElse(index) { start[index].identity() }
            // Matching kinds blend argument by argument. At the first mismatch, the rest of both
            // lists is collapsed into one matrix each, those are blended, and the loop stops, so
            // the result ends with a single matrix function.
            if (first.kind == second.kind) {
                result += first.copy(args = first.args.zip(second.args) { a, b -> a + (b - a) * progress })
            } else {
                val left = start.drop(index).fold(WordSvgMatrix()) { total, value -> total * value.matrix() }
                val right = end.drop(index).fold(WordSvgMatrix()) { total, value -> total * value.matrix() }
                val value = interpolateMatrices(left, right, progress)
                result += Transform("matrix", value.values())
                break
            }
        }
        return result
    }

    private fun interpolateMatrices(left: WordSvgMatrix, right: WordSvgMatrix, progress: Double): WordSvgMatrix {
        // If either matrix has a near-zero determinant it cannot be decomposed, so the result
        // switches from left to right at half progress instead of blending.
        if (abs(left.a * left.d - left.c * left.b) < 1e-12 ||
            abs(right.a * right.d - right.c * right.b) < 1e-12
        ) return if (progress < 0.5) left else right
        val a = decompose(left).toMutableList()
        val b = decompose(right).toMutableList()
        // Takes the shorter way around the circle. With angles of -170° and 170°, the gap of 340°
        // is over 180°, so -170° becomes 190° and the blend passes through 180°.
        if (abs(a[2] - b[2]) > PI) if (a[2] < b[2]) a[2] += 2 * PI else b[2] += 2 * PI
        val value = a.zip(b) { x, y -> x + (y - x) * progress }
        // Rebuilds in the order decompose assumes: translate, rotate, a skew stored directly in c
        // as a shear factor (not an angle), then scale.
        return WordSvgMatrix(e = value[0], f = value[1])
            .times(Transform("rotate", listOf(value[2] * 180 / PI)).matrix())
            .times(WordSvgMatrix(c = value[3]))
            .times(Transform("scale", listOf(value[4], value[5])).matrix())
    }

    /**
     * Separates the columns (a, b) and (c, d) into a rotation, a shear and two scales by
     * Gram-Schmidt. The result is ordered as translateX, translateY, angle in radians, shear,
     * scaleX, scaleY.
     */
    private fun decompose(matrix: WordSvgMatrix): List<Double> {
        var scaleX = hypot(matrix.a, matrix.b)
        require(scaleX > 1e-12)
        var ux = matrix.a / scaleX
        var uy = matrix.b / scaleX
        // The projection of the second column onto the unit first column gives the shear. Removing
        // it leaves the part perpendicular to the first column, whose length is scaleY.
        var skewX = matrix.c * ux + matrix.d * uy
        val columnX = matrix.c - ux * skewX
        val columnY = matrix.d - uy * skewX
        val scaleY = hypot(columnX, columnY)
        require(scaleY > 1e-12)
        skewX /= scaleY
        // When the perpendicular part lies clockwise of the first column, the matrix is a
        // reflection. The reflection is moved into a negative scaleX, with the direction and shear
        // flipped too, so that scaleY stays positive and the rebuilt product equals the input.
        if (columnY / scaleY * ux < columnX / scaleY * uy) {
            scaleX = -scaleX
            ux = -ux
            uy = -uy
            skewX = -skewX
        }
        return listOf(matrix.e, matrix.f, atan2(uy, ux), skewX, scaleX, scaleY)
    }

    /**
     * Inverts the curve's x coordinate by bisection and returns y at that parameter. The endpoints
     * 0 and 1 and a null curve pass through unchanged.
     */
    private fun ease(progress: Double, points: List<Double>?): Double {
        if (points == null || progress == 0.0 || progress == 1.0) return progress
        fun coordinate(value: Double, a: Double, b: Double): Double {
            val u = 1 - value
            return 3 * u * u * value * a + 3 * u * value * value * b + value * value * value
        }
        var low = 0.0
        var high = 1.0
        // Thirty-two halvings narrow the parameter to a range of width 2^-32.
        repeat(32) {
            val middle = (low + high) / 2
            if (coordinate(middle, points[0], points[2]) < progress) low = middle else high = middle
        }
        return coordinate((low + high) / 2, points[1], points[3])
    }

    companion object {
        private val WHITESPACE = "\\s+".toRegex()
        private val ANIMATION = "([\\w-]+)\\s+([\\d.]+)(ms|s)\\s+(cubic-bezier\\([^)]*\\)|ease-in-out|linear)\\s+infinite".toRegex()
        private val NUMBER = "[-+]?(?:\\d*\\.\\d+|\\d+)(?:[eE][-+]?\\d+)?(?:px|deg)?".toRegex()

        /** The sampler of a style without animation: every time gives the same resting [value]. */
        @JvmStatic
        fun passThrough(value: WordSvgValue, time: Double): WordSvgValue = value

        /** The opacity's interpolation: [start] to [end] by [delta], not clamped. */
        fun lerp(start: Double, end: Double, delta: Double): Double = (end - start) * delta + start

        /**
         * Reads the body of every style element, requires at least one, and requires at least one
         * keyframes block. The also block then checks each animation shorthand, so an unknown
         * keyframe name or a bad duration fails here rather than during sampling.
         */
        fun parse(svg: String): WordSvgMotion {
            val styles = "<style(?:\\s[^>]*)?>([\\s\\S]*?)</style>".toRegex()
                .findAll(svg).map { it.groupValues[1] }.toList()
            require(styles.isNotEmpty())
            val rules = mutableListOf<Rule>()
            val animations = linkedMapOf<String, List<Frame>>()
            styles.forEach { parseStyle(animations, rules, it, reduced = false) }
            require(animations.isNotEmpty())
            return WordSvgMotion(rules, animations).also { motion ->
                motion.rules.mapNotNull { it.properties["animation"]?.value }
                    .filter { it != "none" }
                    .forEach(motion::animation)
            }
        }

        private fun parseStyle(animations: LinkedHashMap<String, List<Frame>>, rules: MutableList<Rule>, css: String, reduced: Boolean) {
            // Comments are stripped first, so braces inside them do not confuse blocks.
            blocks(css.replace(Regex("/\\*[\\s\\S]*?\\*/"), "")).forEach { (selector, body) ->
                when {
                    selector.startsWith("@keyframes ") -> {
                        val frames = TreeMap<Double, MutableMap<String, String>>()
                        blocks(body).forEach { (selectors, declarationText) ->
                            val declarations = declarations(declarationText)
                            require(declarations.keys.all { it == "transform" || it == "opacity" })
                            // These calls are made only to validate: an unparsable transform or
                            // opacity throws here, and the results are discarded.
                            declarations["transform"]?.let { transforms(it.value) }
                            declarations["opacity"]?.let { it.value.toDouble() }
                            selectors.split(',').forEach { selector3 ->
                                val offset = when (selector3.trim()) {
                                    "from" -> 0.0
                                    "to" -> 1.0
                                    else -> selector3.trim().removeSuffix("%").toDouble() / 100
                                }
                                require(offset in 0.0..1.0)
                                // A selector list such as "0%, 100%" stores the declarations at
                                // each offset. Repeated offsets are merged, and later values for
                                // the same property replace earlier ones.
                                frames.getOrPut(offset) { mutableMapOf() }.putAll(declarations.mapValues { it.value.value })
                            }
                        }
                        animations[selector.removePrefix("@keyframes ").trim()] = frames.map { (offset, values) -> Frame(offset, values) }
                    }
                    // Only the prefers-reduced-motion: reduce media query is accepted. Its rules
                    // are parsed in place and marked reduced, so they keep their stylesheet
                    // position in the cascade.
                    selector.startsWith("@media") -> {
                        require(selector.replace(" ", "") == "@media(prefers-reduced-motion:reduce)")
                        parseStyle(animations, rules, body, reduced = true)
                    }
                    else -> {
                        // Only single class selectors are accepted. The rule name is the class
                        // without its dot.
                        require(selector.matches("\\.[\\w-]+".toRegex()))
                        val declarations = declarations(body)
                        require(declarations.keys.all { it == "animation" || it == "transform-box" || it == "transform-origin" })
                        require(declarations["transform-box"]?.value == null || declarations["transform-box"]?.value == "view-box")
                        declarations["transform-origin"]?.value?.split(WHITESPACE)?.let {
                            require(it.size == 2 && it.all { value -> value.endsWith("px") })
                            it.forEach { value -> value.removeSuffix("px").toDouble() }
                        }
                        rules += Rule(selector.substring(1), reduced, declarations)
                    }
                }
            }
        }

        /**
         * Splits CSS into top-level selector and body pairs by counting brace depth, so nested
         * blocks stay inside their body. For example, "a{b{c}}" gives ("a", "b{c}"). Unbalanced
         * braces or text with no opening brace fail the requires.
         */
        private fun blocks(css: String): List<Pair<String, String>> {
            val result = mutableListOf<Pair<String, String>>()
            var index = 0
            while (index < css.length) {
                while (index < css.length && css[index].isWhitespace()) index++
                if (index == css.length) break
                val open = css.indexOf('{', index)
                require(open >= 0)
                var depth = 1
                var close = open + 1
                while (close < css.length && depth > 0) {
                    if (css[close] == '{') depth++
                    if (css[close] == '}') depth--
                    close++
                }
                require(depth == 0)
                result += css.substring(index, open).trim() to css.substring(open + 1, close - 1)
                index = close
            }
            return result
        }

        /**
         * Each part is split at its first colon, and a trailing !important becomes a flag. If a
         * property repeats within one body, the last one wins.
         */
        private fun declarations(body: String): Map<String, Declaration> = body.split(';')
            .filter(String::isNotBlank)
            .associate { part ->
                val colon = part.indexOf(':')
                require(colon > 0)
                val rawValue = part.substring(colon + 1).trim()
                part.substring(0, colon).trim() to Declaration(rawValue.removeSuffix("!important").trim(), rawValue.endsWith("!important"))
            }

        private fun transforms(value: String): List<Transform> {
            if (value == "none") return emptyList()
            // Every character other than whitespace must belong to a function call. Text between
            // or around the calls fails the requirement below.
            val parsed = "([A-Za-z]+)\\(([^)]*)\\)".toRegex().findAll(value).toList()
            require(parsed.isNotEmpty())
            val withoutTransforms = value.replace("([A-Za-z]+)\\(([^)]*)\\)".toRegex(), "")
            require(withoutTransforms.isBlank())
            return parsed.map { match ->
                val args = numbers(match.groupValues[2])
                // Single-axis forms are turned into two-argument translate and scale. A
                // single-argument scale is applied to both axes, so scale(2) becomes scale(2, 2).
                when (match.groupValues[1]) {
                    "translate" -> args.also { require(it.size == 1 || it.size == 2) }.let { Transform("translate", listOf(it[0], it.getOrElse(1) { 0.0 })) }
                    "translateX" -> args.also { require(it.size == 1) }.let { Transform("translate", listOf(it[0], 0.0)) }
                    "translateY" -> args.also { require(it.size == 1) }.let { Transform("translate", listOf(0.0, it[0])) }
                    "rotate" -> args.also { require(it.size == 1) }.let { Transform("rotate", it) }
                    "scale" -> args.also { require(it.size == 1 || it.size == 2) }.let { Transform("scale", listOf(it[0], it.getOrElse(1) { _ -> it[0] })) }
                    "scaleX" -> args.also { require(it.size == 1) }.let { Transform("scale", listOf(it[0], 1.0)) }
                    "scaleY" -> args.also { require(it.size == 1) }.let { Transform("scale", listOf(1.0, it[0])) }
                    "skewX" -> args.also { require(it.size == 1) }.let { Transform("skewX", it) }
                    "skewY" -> args.also { require(it.size == 1) }.let { Transform("skewY", it) }
                    else -> error("Unsupported transform: ${match.groupValues[1]}")
                }
            }
        }

        /**
         * Only numbers, optionally in px or deg, separated by commas and whitespace, are allowed,
         * and every result must be finite. For example, "10px, -5" gives [10.0, -5.0].
         */
        private fun numbers(value: String): List<Double> {
            val parsed = NUMBER.findAll(value).toList()
            require(NUMBER.replace(value, "").replace(",", "").trim().isEmpty())
            return parsed.map { it.value.removeSuffix("px").removeSuffix("deg").toDouble() }.also { it.forEach { number -> require(number.isFinite()) } }
        }
    }
}
