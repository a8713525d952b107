package app.map.interaction

import E2.p_2
import N.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.composables.LearningSurface
import app.shop.ui.ShopCharacter
import app.shop.ui.ShopItem
import app.shop.ui.ShopViewModel
import K.*
import M0.*
import f1.*
import E.*
import j3.*
import v2.*
import g0.*
import o.*
import Z.*
import t.*
import j2.*
import T0.*
import Z1.h_2
import K.O_2
import K.f2_2
import K.t0_2
import M0.t_2
import N1.J5
import N1.M5
import N1.Q6
import N1.c4
import N1.c5
import N1.f7
import P1.e0_2
import Z2.D_2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.ui.platform.AndroidCompositionLocals as AndroidCompositionLocals_androidKt
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.SvgWardrobe
import g0.w_2
import j3.u_2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.net.ProtocolException
import java.util.concurrent.ConcurrentHashMap
import o.p0_2
import t.k0_2
import t.m_2
import v2.n_2
import v2.o_2
import v2.q_2
import v2.r
import v2.s_2
import w0.H
import kotlin.math.abs
import kotlin.math.pow

abstract class ShopComposables {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    /**
     * Select the best font based on weight and style.
     * Algorithm: minimize |weight - 400|*2 + (italic ? 1 : 0)
     */
    open fun selectBestFont(fonts: Array<f1.b_2>): f1.b_2? {
        // best starts as null, so the first font always takes the lead; an empty array never
        // enters the loop and the method returns null.
        var best: f1.b_2? = null
        var bestScore = Int.MAX_VALUE

        for (font in fonts) {
            // Weight distance is doubled, so a font that is off 400 by even one unit scores 2 and
            // loses to an italic font at exactly 400, which scores 1.
            val wd = abs(font.c - 400)
            val ws = wd * 2
            val styleScore = if (font.d) 1 else 0
            val score = styleScore + ws

            // The comparison is strict, so the earliest of tied fonts is kept. Example: 400 italic
            // scores 1 and 500 upright scores 200, so the italic 400 wins; 300 upright and 500
            // upright both score 200 and whichever is listed first stays.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }


    abstract fun onError(error: Throwable)

    /**
     * Implementations receive the full font array; selectBestFont is available to them for picking
     * the one closest to weight 400 and upright.
     */
    abstract fun createTypeface(context: Context, fonts: Array<f1.b_2>): Typeface?

    companion object {
        // Always throws; the Nothing return type lets a caller use it where a value is expected,
        // such as the right side of an elvis operator.
        @JvmStatic
        fun throwIllegalState(message: String): Nothing {
            throw IllegalStateException(message)
        }

        /** Least-squares fit of a polynomial of degree at most 2 via Gram-Schmidt QR decomposition. */
        @JvmStatic
        fun fitPolynomial(xs: FloatArray, ys: FloatArray, n: Int, out: FloatArray) {
            // Zero points throws at once; without this check degree would become -1, every loop
            // would be empty and out would be left unchanged.
            if (n == 0) {
                throwIllegalArgument("At least one point must be provided")
            }
            // degree is min(2, n - 1): one point fits a constant, two points a line, three or more
            // a quadratic. out needs at least degree + 1 slots, and xs and ys at least n entries
            // each.
            val k = 2
            val degree = if (k < n) k else n - 1
            val basis = Array(degree + 1) { FloatArray(n) }
            // basis[d][i] holds xs[i] raised to the power d, built by repeated multiplication;
            // each row is one column of the design matrix.
            for (i in 0 until n) {
                basis[0][i] = 1f
                for (d in 1..degree) {
                    basis[d][i] = basis[d - 1][i] * xs[i]
                }
            }
            val q = Array(degree + 1) { FloatArray(n) }
            val r = Array(degree + 1) { FloatArray(degree + 1) }
            // Gram-Schmidt: q[i] starts as a copy of basis[i] and has its projection on every
            // earlier q[j] removed. The dot product is taken against the partly reduced v each
            // time, the modified form, which keeps the q rows closer to orthogonal in float
            // arithmetic.
            for (i in 0..degree) {
                val v = q[i]
                System.arraycopy(basis[i], 0, v, 0, n)
                for (j in 0 until i) {
                    val current = q[j]
                    val dot = dotProduct(v, current)
                    for (l in 0 until n) {
                        v[l] = v[l] - current[l] * dot
                    }
                }
                // A near-zero norm appears when a column is dependent on earlier ones, for example
                // when all xs are equal; clamping it to 1e-6 keeps inv finite.
                val norm = Math.sqrt(dotProduct(v, v).toDouble()).toFloat()
                val safeNorm = if (norm < 1.0e-6f) 1.0e-6f else norm
                val inv = 1f / safeNorm
                for (l in 0 until n) {
                    v[l] = v[l] * inv
                }
                // r is upper triangular: row i holds q[i]·basis[d] for d ≥ i and zeros to the left
                // of the diagonal, so each basis column equals the sum of r[i][d]·q[i].
                val rowCoeffs = r[i]
                for (d in 0..degree) {
                    rowCoeffs[d] = if (d < i) 0f else dotProduct(v, basis[d])
                }
            }
            // Back substitution solves r·out = q·ys from the highest coefficient down, so out[d]
            // for every larger d is ready when row i needs it. Coefficients are stored lowest
            // power first. Example: points (0, 1) and (1, 3) give out[1] = 2 and then out[0] = 1,
            // the line y = 1 + 2x.
            for (i in degree downTo 0) {
                var rhs = dotProduct(q[i], ys)
                val rowCoeffs = r[i]
                for (d in degree downTo i + 1) {
                    rhs -= rowCoeffs[d] * out[d]
                }
                out[i] = rhs / rowCoeffs[i]
            }
        }

        // Always throws IllegalArgumentException; fitPolynomial uses it for the empty-input check.
        @JvmStatic
        fun throwIllegalArgument(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        // Always throws IllegalStateException, with the same behaviour as throwIllegalState.
        @JvmStatic
        fun throwIllegalStateError(message: String): Nothing {
            throw IllegalStateException(message)
        }

        // Iterates over a's length, so b must be at least as long as a; inside fitPolynomial both
        // arrays have length n.
        @JvmStatic
        fun dotProduct(a: FloatArray, b: FloatArray): Float {
            var sum = 0f
            for (index in a.indices) {
                sum += a[index] * b[index]
            }
            return sum
        }

        /** Parses an HTTP status line such as "HTTP/1.1 200 OK" or "ICY 200 OK". */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): E.k_2 {
            // Starts as HTTP_1_0, which is also the protocol an ICY line keeps.
            var protocol = u_2.HTTP_1_0
            val codeStart: Int
            // For an HTTP/1.x line the code starts at index 9, after the eight-character version
            // and a space; index 8 must be that space.
            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Only minor versions 0 and 1 are accepted; "HTTP/1.2 200 OK" or a non-digit at
                // index 7 throws.
                val minorVersion = statusLine[7] - '0'
                if (minorVersion != 0) {
                    if (minorVersion != 1) {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    protocol = u_2.HTTP_1_1
                }
            } else {
                if (!statusLine.startsWith("ICY ")) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // "ICY " is four characters long, so the code starts at index 4.
                codeStart = 4
            }
            // The code is exactly three characters; "HTTP/1.1 20" is too short and throws.
            val codeEnd = codeStart + 3
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            // A non-numeric code such as "HTTP/1.1 2xx OK" is turned into a ProtocolException
            // instead of escaping as NumberFormatException, so callers handle one exception type.
            try {
                code = Integer.parseInt(statusLine.substring(codeStart, codeEnd))
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val message: String
            // Text after the code must be preceded by a space, and the message is everything after
            // that space. Example: "HTTP/1.1 200 OK" gives HTTP_1_1, 200 and "OK"; "ICY 200 OK"
            // gives HTTP_1_0, 200 and "OK"; "HTTP/1.0 204" gives an empty message.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }
            return E.k_2(protocol, code, message)
        }

        @JvmStatic
        fun applyShadow(modifier: Z.q_2, elevation: Float): Z.q_2 {
            // Zero elevation returns the very same modifier; any other value, negative included,
            // goes to androidx.compose.ui.graphics.a_2.b as its third argument, with the two
            // arguments before it at 0 and the fixed mask 130815.
            return if (elevation != 0f) androidx.compose.ui.graphics.a_2.b(
                modifier,
                0.0f,
                0.0f,
                elevation,
                null,
                false,
                130815
            ) else modifier
        }

        @JvmStatic
        fun formatFloat(f: Float): String {
            // NaN and infinities get fixed spellings first, because toInt would turn NaN into 0
            // and an infinity into an Int bound.
            if (f.isNaN()) {
                return "NaN"
            } else if (f.isInfinite()) {
                return if (f < 0.0f) "-Infinity" else "Infinity"
            } else {
                // coerceAtLeast(1) makes decimalPlaces 1, so factor is 10 and the result keeps one
                // decimal place.
                val decimalPlaces = 0.coerceAtLeast(1)
                val factor = 10.0.pow(decimalPlaces.toDouble()).toFloat()
                // Rounds half up on the scaled value. Example: 2.46 scales to 24.6, truncates to
                // 24, its 0.6 fraction adds one, and 25 / 10 gives "2.5"; 2.44 gives "2.4".
                val scaled = f * factor
                val intValue = scaled.toInt()
                val result = (if (scaled - intValue >= 0.5f) intValue + 1 else intValue) / factor

                return if (decimalPlaces > 0) {
                    result.toString()
                } else {
                    result.toInt().toString()
                }
            }
        }

        // Draws a pressable apply button: when enabled, a shadow box sits under a face box whose
        // offset animates with the press, and the face holds the label text.
        @JvmStatic
        fun ShopApplyButton(
            changed: Int,
            composer: N.p_2,
            onClick: Q2.a_2,
            modifier: Z.q_2,
            label: String,
            enabled: Boolean,
            compact: Boolean
        ) {
            // changed carries three bits per parameter: label at 0x6, enabled 0x30, compact 0x180,
            // onClick 0xc00 and modifier 0x6000. Where the caller left a slot zero, it is filled
            // from a composer check on that argument, with the upper value (4, 32, 256, 2048,
            // 16384) when the check returns true and the lower value otherwise.
            composer.X(-1480099016)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(label)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(compact)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 2048 else 1024)
            }
            val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (composer.f(modifier)) 16384 else 8192) else dirty
            // 0x2493 selects bit 0 and each parameter's lower bit. composer.P runs instead of the
            // body only when all five slots hold their lower value, bit 0 is clear and
            // composer.B() returns true; any upper mark runs the full body.
            if ((dirtyAll and 0x2493) == 9362 && composer.B()) {
                composer.P()
            } else {
                val colors = composer.k(O_2.a) as K.M_2
                // darkTheme compares g0.r.B of colors.n with 0.5; it picks both the shadow color
                // and the disabled label color below.
                val darkTheme = g0.r.B(colors.n) < 0.5f
                composer.V(-991734679)
                // The interaction source is built only when composer.K returns N.l_2.a, so later
                // passes keep the same object and the press state read next keeps tracking one
                // source.
                val sourceCached = composer.K()
                val empty = N.l_2.a
                val interactionSource = (if (sourceCached === empty) b.b_2.o(composer) else sourceCached) as s.i_2
                composer.p(false)
                val pressed = Y2.a_2.H(interactionSource, composer, 6)
                // The target is 4 only while enabled and pressed, so a disabled button never
                // moves. The shadow box below always gets the same 4, so a full press gives the
                // face and the shadow the same value.
                val pressOffset = n.g_2.a(
                    if (enabled && (pressed.value as Boolean)) 4f else 0f,
                    n.d_2.p(80, 0, null, 6),
                    "shop-apply-press",
                    composer
                )
                // One shape of radius 16 is shared by the shadow and face backgrounds.
                val shape = z.e_2.b(16f)
                val background = if (enabled) colors.d else colors.B
                val shadowColor = g0.r.d(if (darkTheme) 4282026496L else 4281103104L)
                // The caller's modifier first gets the string "shop-apply", then the size argument
                // 44 when compact and 48 otherwise.
                val sizedModifier = androidx.compose.foundation.layout.c_2.h(
                    androidx.compose.ui.platform.a_2.a(modifier, "shop-apply"),
                    if (compact) 44f else 48f
                )
                composer.V(-991720114)
                // Semantics are rebuilt only when enabled's slot holds 32 or on the first pass,
                // when composer.K returns N.l_2.a; changes to other arguments reuse the stored
                // object.
                val enabledChanged = (dirtyAll and 0x70) == 32
                var semanticsCached = composer.K()
                if (enabledChanged || semanticsCached === empty) {
                    semanticsCached = M5(6, enabled)
                    composer.f0(semanticsCached)
                }
                val semantics = semanticsCached as Q2.c_2
                composer.p(false)
                // The click goes on the outer box, which holds both the shadow and the face;
                // enabled, the shared interaction source and onClick are forwarded to
                // androidx.compose.foundation.a_2.e.
                val clickable = androidx.compose.foundation.a_2.e(
                    F0.l_2.b(sizedModifier, true, semantics),
                    interactionSource,
                    null,
                    enabled,
                    F0.g_2(0),
                    onClick,
                    8
                )
                val outerPolicy = t.r.e(Z.b_2.a, false)
                val outerKey = composer.P
                val outerLocals = composer.m()
                val outerModifier = Z.a_2.d(composer, clickable)
                val nodeFactory = y0.j_2.b
                // Outer box node: composer.Z opens it, then composer.l with y0.j_2.b or
                // composer.i0 runs depending on composer.O_3, and measure policy, locals,
                // composite key and modifier are set in that order. The second composer.p(true) at
                // the end closes it.
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = y0.j_2.f
                N.d_2.W(composer, setMeasurePolicy, outerPolicy)
                val setLocals = y0.j_2.e
                N.d_2.W(composer, setLocals, outerLocals)
                val setCompositeKey = y0.j_2.g
                // The composite key is written only when composer.O_3 is set or composer.K differs
                // from outerKey.
                if (composer.O_3 || composer.K() != outerKey) {
                    b.b_2.r(outerKey, composer, outerKey, setCompositeKey)
                }
                val setModifier = y0.j_2.d
                N.d_2.W(composer, setModifier, outerModifier)
                composer.V(-1665716624)
                // The shadow box exists only while enabled; a disabled button draws the face
                // alone, on colors.B.
                if (enabled) {
                    t.r.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.j(
                                androidx.compose.foundation.layout.c_2.c,
                                0.0f,
                                4f,
                                1
                            ),
                            shadowColor,
                            shape
                        ),
                        composer,
                        0
                    )
                }
                composer.p(false)
                val faceModifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.c_2.c,
                        0.0f,
                        (pressOffset.value as T0.e_2).a,
                        1
                    ),
                    background,
                    shape
                )
                // Inner face node, opened the same way as the outer one and closed by the first
                // composer.p(true) at the end, so the label below becomes its child.
                val innerPolicy = t.r.e(Z.b_2.h, false)
                val innerKey = composer.P
                val innerLocals = composer.m()
                val innerModifier = Z.a_2.d(composer, faceModifier)
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, setMeasurePolicy, innerPolicy)
                N.d_2.W(composer, setLocals, innerLocals)
                if (composer.O_3 || composer.K() != innerKey) {
                    b.b_2.r(innerKey, composer, innerKey, setCompositeKey)
                }
                N.d_2.W(composer, setModifier, innerModifier)
                // Label: size 16, line height 24, tracking 0.4, weight t_2.l. Enabled text uses
                // colors.n; disabled text uses one of two fixed colors picked by darkTheme. The
                // label's own slot bits, dirtyAll and 0xe, are forwarded in the flags argument.
                val fontFamily = c5.a_3
                val fontSize = a.a_2.e0(16)
                val lineHeight = a.a_2.e0(24)
                val tracking = a.a_2.d0(0.4)
                val weight = t_2.l
                f2_2.b(
                    label, null,
                    if (enabled) colors.n else g0.r.d(if (darkTheme) 4283589997L else 4288322202L),
                    fontSize, null, weight, fontFamily, tracking, null,
                    null, lineHeight, 0, false, 0, 0, null, null, composer, (dirtyAll and 0xe) or 0xdb0c00, 6, 129810
                )
                composer.p(true)
                composer.p(true)
            }
            // composer.t may return null; otherwise its d receives Y1.j_2 built from every
            // argument and the original changed value, not dirtyAll.
            val scope = composer.t()
            if (scope != null) {
                scope.d = Y1.j_2(label, enabled, compact, onClick, modifier, changed)
            }
        }

        // Emits one node whose modifier passes fraction 1.0 to c_2.f and whose measure policy is
        // j2.n_2.a, then runs content inside it.
        @JvmStatic
        fun FillWidthLayout(content: V.b_2, composer: N.p_2, changed: Int) {
            composer.X(1295726533)
            // Only content has a slot, 0x6, filled with 4 or 2 from composer.h when the caller
            // left it zero. The body is skipped when bits 0 and 1 read exactly 2 and composer.B()
            // returns true.
            val dirty = if ((changed and 6) == 0) {
                (if (composer.h(content)) 4 else 2) or changed
            } else {
                changed
            }
            if ((dirty and 3) == 2 && composer.B()) {
                composer.P()
            } else {
                val modifier = androidx.compose.foundation.layout.c_2.f(Z.n_2.a, 1.0f)
                composer.V(-1942803104)
                // The measure policy depends on no argument, so only the N.l_2.a check stores it,
                // once.
                var policyCached = composer.K()
                if (policyCached === N.l_2.a) {
                    policyCached = j2.n_2.a
                    composer.f0(policyCached)
                }
                val measurePolicy = policyCached as H
                composer.p(false)
                val compositeKey = composer.P
                val locals = composer.m()
                val materialized = Z.a_2.d(composer, modifier)
                val nodeFactory = y0.j_2.b
                // contentFlags moves content's slot up to bits 7 to 9 and back down, so the value
                // handed to content is just dirty and 0xe; the 0x1b0 and 6 terms drop out.
                // Example: dirty 4 passes 4, dirty 6 passes 6.
                val contentFlags = ((((dirty and 0xe) or 0x1b0) shl 6) and 0x380) or 6
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, y0.j_2.f, measurePolicy)
                N.d_2.W(composer, y0.j_2.e, locals)
                val setCompositeKey = y0.j_2.g
                if (composer.O_3 || composer.K() != compositeKey) {
                    b.b_2.r(compositeKey, composer, compositeKey, setCompositeKey)
                }
                N.d_2.W(composer, y0.j_2.d, materialized)
                // content runs after the node setup and before composer.p(true), so everything it
                // emits becomes a child of this node.
                content.invoke(composer, Integer.valueOf((contentFlags shr 6) and 0xe))
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                // e0_2 receives content, the original changed value and the fixed third argument
                // 2.
                scope.d = e0_2(content, changed, 2)
            }
        }

        // Draws one category chip: label text on a filled, bordered shape with semantics and click
        // handling.
        @JvmStatic
        fun ShopCategoryChip(
            label: String,
            selected: Boolean,
            enabled: Boolean,
            compact: Boolean,
            onClick: Q2.a_2,
            composer: N.p_2,
            changed: Int
        ) {
            composer.X(-2031801743)
            // Slots: label 0x6, selected 0x30, enabled 0x180, compact 0xc00 and onClick 0x6000.
            // Empty slots are filled from composer.f, composer.g or composer.h exactly as in
            // ShopApplyButton, and the same 0x2493 test decides whether the body runs.
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(label)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(selected)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(compact)) 2048 else 1024)
            }
            val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (composer.h(onClick)) 16384 else 8192) else dirty
            if ((dirtyAll and 0x2493) == 9362 && composer.B()) {
                composer.P()
            } else {
                val colors = composer.k(O_2.a) as K.M_2
                val corner = 10f
                val shape = z.e_2.b(corner)
                // Selected chips use colors.i for both fill and border; unselected ones fill with
                // colors.p and border with colors.B, width 2. The string is "shop-category:" plus
                // the label, so two chips with the same label get the same string. 44 is the first
                // size argument to c_2.j.
                val chipModifier = Y2.o_2.G(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.j(
                            androidx.compose.ui.platform.a_2.a(Z.n_2.a, "shop-category:" + label),
                            44f,
                            0.0f,
                            2
                        ),
                        if (selected) colors.i else colors.p,
                        shape
                    ),
                    2f,
                    if (selected) colors.i else colors.B,
                    shape
                )
                composer.V(-1096477883)
                // Semantics depend only on selected and enabled, so they are rebuilt when either
                // slot holds its upper mark, 32 or 256, or on the first pass; label, compact and
                // onClick changes reuse them.
                val semanticsChanged = ((dirtyAll and 0x70) == 32) or ((dirtyAll and 0x380) == 256)
                var semanticsCached = composer.K()
                val empty = N.l_2.a
                if (semanticsChanged || semanticsCached === empty) {
                    semanticsCached = j2.j_2(selected, enabled)
                    composer.f0(semanticsCached)
                }
                val semantics = semanticsCached as Q2.c_2
                composer.p(false)
                val withSemantics = F0.l_2.b(chipModifier, false, semantics)
                composer.V(-1096475573)
                // The interaction source is built once and kept, using the N.l_2.a value read
                // above.
                val sourceCached = composer.K()
                val interactionSource = (if (sourceCached === empty) b.b_2.o(composer) else sourceCached) as s.i_2
                composer.p(false)
                // Padding is applied after the click modifier; its first argument is 10 when
                // compact and 14 otherwise, and its second is always 10.
                val padded = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.a_2.e(withSemantics, interactionSource, null, enabled, null, onClick, 24),
                    if (compact) corner else 14f,
                    corner
                )
                val boxPolicy = t.r.e(Z.b_2.h, false)
                val compositeKey = composer.P
                val locals = composer.m()
                val materialized = Z.a_2.d(composer, padded)
                val nodeFactory = y0.j_2.b
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, y0.j_2.f, boxPolicy)
                N.d_2.W(composer, y0.j_2.e, locals)
                val setCompositeKey = y0.j_2.g
                if (composer.O_3 || composer.K() != compositeKey) {
                    b.b_2.r(compositeKey, composer, compositeKey, setCompositeKey)
                }
                N.d_2.W(composer, y0.j_2.d, materialized)
                val fontFamily = c5.a_3
                // Compact chips use size 14 and line height 21, full ones 16 and 24. Text is
                // colors.p when selected, the same color unselected chips fill with, and colors.q
                // otherwise.
                val fontSize = if (compact) a.a_2.e0(14) else a.a_2.e0(16)
                val lineHeight = a.a_2.e0(if (compact) 21 else 24)
                val weight = t_2.l
                f2_2.b(
                    label, null, if (selected) colors.p else colors.q, fontSize, null, weight, fontFamily, 0L, null,
                    null, lineHeight, 0, false, 0, 0, null, null, composer, (0xe and dirtyAll) or 0x1b0000, 0, 129938
                )
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                // j2.k_2 receives all five arguments and the original changed value.
                scope.d = j2.k_2(label, selected, enabled, compact, onClick, changed)
            }
        }

        // Entry composable for the shop: reads the feature, the icon catalog and the screen
        // configuration, finds the selected character and hands the derived values to one content
        // block under E2.D_2.g. It can stop early in two places, each leaving a restart object
        // with its own variant number.
        @JvmStatic
        fun ShopScreen(feature: j2.g_2, translate: Q2.c_2, composer: N.p_2, changed: Int) {
            composer.X(197855240)
            // Slots: feature 0x6, translate 0x30. 0x13 selects bit 0 and both lower marks, so the
            // body runs unless both slots hold their lower value, bit 0 is clear and composer.B()
            // returns true.
            val dirty = if ((changed and 6) == 0) {
                (if (composer.h(feature)) 4 else 2) or changed
            } else {
                changed
            }
            val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.h(translate)) 32 else 16) else dirty
            if ((dirtyAll and 0x13) != 18 || !composer.B()) {
                val empty = N.l_2.a
                // feature.c.h() runs on every pass that reaches the body, before the k() check.
                feature.c.h()
                // When feature.k() is false nothing is drawn; the scope gets variant 0 and the
                // function returns before the shared tail, so that tail's variant 2 is not stored.
                if (!feature.k()) {
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = j2.i_2(feature, translate, changed, 0)
                    }
                    return
                }
                // O1.k_2.h gets the string "shop" and the composer; its result keys the close
                // handler below and goes into the content block.
                val navigator = O1.k_2.h("shop", composer)
                composer.V(1858573063)
                // onClose is rebuilt when composer.h reports a change for either the navigator or
                // the feature, and reused otherwise.
                val closeChanged = composer.h(navigator) or composer.h(feature)
                var closeCached = composer.K()
                if (closeChanged || closeCached === empty) {
                    closeCached = j2.l_2(navigator, feature, 0)
                    composer.f0(closeCached)
                }
                val onClose = closeCached as Q2.a_2
                composer.p(false)
                val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
                composer.V(1858576372)
                var iconsCached = composer.K()
                // The catalog asset is read and parsed only on the first pass; later passes reuse
                // the stored icon map. The read runs on the composing thread with no catch, so an
                // IO or parse failure propagates out of this call.
                if (iconsCached === empty) {
                    val wardrobe = SvgWardrobe
                    val stream = context.assets.open("h5/wardrobe/catalog.json")
                    val reader = InputStreamReader(stream, Charsets.UTF_8)
                    val bufferedReader = BufferedReader(reader, 8192)
                    // use closes the reader, and with it the asset stream, even when readText
                    // throws.
                    val catalogJson = bufferedReader.use { it.readText() }
                    iconsCached = wardrobe.catalog(catalogJson).icons
                    composer.f0(iconsCached)
                }
                @Suppress("UNCHECKED_CAST")
                val icons = iconsCached as Map<String, String>
                composer.p(false)
                val configuration = composer.k(AndroidCompositionLocals_androidKt.a) as Configuration
                // Size flags in dp: portraitPhone is width ≤ 600 and height ≥ 501; shortScreen is
                // height ≤ 500; wideLandscape is width ≥ 640 and wider than tall; narrow is width
                // < 359 on a screen that is not short. Example: 360×800 sets only portraitPhone,
                // 320×480 only shortScreen, and 800×400 sets shortScreen and wideLandscape.
                val screenWidthDp = configuration.screenWidthDp
                val portraitPhone = screenWidthDp <= 600 && configuration.screenHeightDp >= 501
                val screenHeightDp = configuration.screenHeightDp
                val shortScreen = screenHeightDp <= 500
                val wideLandscape = screenWidthDp >= 640 && screenWidthDp > screenHeightDp
                val narrow = screenWidthDp < 359 && !shortScreen
                val colorsLocal = O_2.a
                // In dark mode the stage color depends on whether w_2.c matches colors.n with one
                // fixed color; light mode always uses one fixed color. ShopStage repeats the same
                // choice.
                val darkTheme = g0.r.B((composer.k(colorsLocal) as K.M_2).n) < 0.5f
                composer.V(1858592278)
                val stageColor = g0.r.d(
                    if (darkTheme) {
                        if (w_2.c((composer.k(colorsLocal) as K.M_2).n, g0.r.d(4280032286L))) 4282004512L else 4282004503L
                    } else {
                        4294964428L
                    }
                )
                composer.p(false)
                var character: j2.a_2? = null
                // Takes the first entry of feature.i() whose a equals feature.h(); later entries
                // with the same id are never reached.
                for (candidate in feature.i()) {
                    if ((candidate as j2.a_2).a == feature.h()) {
                        character = candidate
                        break
                    }
                }
                // No matching character: nothing is drawn and the scope gets variant 1.
                if (character == null) {
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = j2.i_2(feature, translate, changed, 1)
                    }
                    return
                }
                // The current outfit is read for feature.h(), the id the character was matched on.
                val outfit = feature.f(feature.h())
                // pending is null when feature.i holds no item; it shapes the status line and is
                // passed into the content block.
                val pending = feature.i.value as j2.h_2?
                val slotLabels = E2.z_2.u0(
                    D2.g_2("head", "\u5e3d\u5b50"),
                    D2.g_2("face", "\u773c\u955c"),
                    D2.g_2("hand", "\u624b\u91cc\u62ff\u7684"),
                    D2.g_2("clothes", "\u670d\u88c5\u914d\u8272"),
                    D2.g_2("costume", "\u4e3b\u9898\u9020\u578b")
                )
                // Without a pending item the status is character.b followed by a fixed suffix;
                // with one, pending.e picks one of two fixed prefixes, followed by a middle-dot
                // separator and pending.b_3.
                val status = if (pending == null) {
                    b.b_2.j(StringBuilder(), character.b, "\u7684\u5f53\u524d\u88c5\u626e")
                } else {
                    (if (pending.e) "\u6b63\u5728\u6362\u88c5" else "\u6b63\u5728\u8bd5\u7a7f") + " \u00b7 " + pending.b_3
                }
                // Every derived value goes into one j2.r object, built with the final argument 1
                // and wrapped by V.g_2.b under a fixed key; onClose is also the first argument of
                // E2.D_2.g itself.
                E2.D_2.g(
                    onClose,
                    W0.s_2(7, false),
                    V.g_2.b(
                        -802041071,
                        j2.r(
                            wideLandscape, shortScreen, portraitPhone, navigator, translate, stageColor, onClose,
                            feature, character, narrow, status, outfit, slotLabels, pending, icons, 1
                        ),
                        composer
                    ),
                    composer,
                    432,
                    0
                )
            } else {
                composer.P()
            }
            // Both the full pass and the skipped pass store variant 2.
            val scope = composer.t()
            if (scope != null) {
                scope.d = j2.i_2(feature, translate, changed, 2)
            }
        }

        // Draws the character given by characterId inside a box of the given size, either as the
        // stage preview, with its tag, live mood and optional pending item, or as a plain avatar
        // in the idle mood.
        @JvmStatic
        fun ShopStage(
            feature: j2.g_2,
            character: j2.a_2,
            characterId: String,
            size: Float,
            isStage: Boolean,
            showPending: Boolean,
            composer: N.p_2,
            changed: Int,
            defaults: Int
        ) {
            // defaults bit 4 forces isStage to false and bit 8 forces showPending to false,
            // overriding the passed values; the callers here pass 0, so the arguments stand.
            var stage = isStage
            val fallbackLabel = characterId
            // This group stays open for the whole function and is closed by the final
            // composer.p(false), after the box's composer.p(true).
            composer.V(-664357084)
            if ((defaults and 4) != 0) {
                stage = false
            }
            val previewPending = if ((defaults and 8) != 0) false else showPending
            val colorsLocal = O_2.a
            val darkTheme = g0.r.B((composer.k(colorsLocal) as K.M_2).n) < 0.5f
            composer.V(111230477)
            val stageColor = g0.r.d(
                if (darkTheme) {
                    if (w_2.c((composer.k(colorsLocal) as K.M_2).n, g0.r.d(4280032286L))) 4282004512L else 4282004503L
                } else {
                    4294964428L
                }
            )
            composer.p(false)
            var layerModifier: Z.q_2 = Z.n_2.a
            // layerModifier is still Z.n_2.a here. frameModifier passes size to c_2.o, adds the
            // "shop-stage" string only on the stage, and applies h_2.v with z.e_2.a whenever the
            // box is the stage or the character is "baboon".
            val frameModifier = androidx.compose.foundation.layout.c_2.o(layerModifier, size)
                .d(if (stage) androidx.compose.ui.platform.a_2.a(layerModifier, "shop-stage") else layerModifier)
                .d(if (!stage && characterId != "baboon") layerModifier else h_2.v(layerModifier, z.e_2.a))
            composer.V(111240086)
            // A "baboon" box always uses the computed stageColor; other characters use colors.F on
            // the stage and w_2.f as avatars.
            val background = if (characterId != "baboon") {
                if (stage) (composer.k(colorsLocal) as K.M_2).F else w_2.f
            } else {
                stageColor
            }
            composer.p(false)
            val backgroundModifier = androidx.compose.foundation.a_2.b(frameModifier, background, g0.r.a)
            val boxPolicy = t.r.e(Z.b_2.a, false)
            val compositeKey = composer.P
            val locals = composer.m()
            val materialized = Z.a_2.d(composer, backgroundModifier)
            val nodeFactory = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, y0.j_2.f, boxPolicy)
            N.d_2.W(composer, y0.j_2.e, locals)
            val setCompositeKey = y0.j_2.g
            if (composer.O_3 || composer.K() != compositeKey) {
                b.b_2.r(compositeKey, composer, compositeKey, setCompositeKey)
            }
            N.d_2.W(composer, y0.j_2.d, materialized)
            // The stage shows feature.j's mood, except that "happy" on "baboon" becomes
            // "celebrating"; avatars always get "idle". A null in feature.j is passed on as is.
            val mood = if (stage) {
                if (feature.j.value as String? == "happy" && characterId == "baboon") "celebrating" else feature.j.value as String?
            } else {
                "idle"
            }
            val outfit: Outfit
            // With preview on and an item pending, the outfit is rebuilt with that item; with
            // preview on and nothing pending it is read for feature.h(); with preview off it is
            // read for characterId.
            if (previewPending) {
                val pending = feature.i.value as j2.h_2?
                if (pending == null) {
                    outfit = feature.f(feature.h())
                } else {
                    // Apply the pending item on top of the current outfit; costumes and head/clothes exclude each other.
                    val json = v2.m_2().k(feature.f(feature.h())).f()
                    val slot = pending.c
                    val isCostume = slot == "costume"
                    val jsonNull = q_2.INSTANCE
                    // Example: a pending "costume" item sets head and clothes to JSON null before
                    // filling costume; a pending "head" or "clothes" item sets costume to null;
                    // "face" and "hand" clear nothing. The item id is written last, so it always
                    // ends up in its own slot.
                    if (isCostume) {
                        json.j("head", jsonNull)
                        json.j("clothes", jsonNull)
                    }
                    if (E2.o_2.X(arrayOf("head", "clothes")).contains(slot)) {
                        json.j("costume", jsonNull)
                    }
                    json.m(slot, pending.a)
                    // The edited JSON is turned back into an Outfit through v2.m_2().e with
                    // Outfit::class.java as the target type.
                    outfit = v2.m_2().e(json, Outfit::class.java) as Outfit
                }
            } else {
                outfit = feature.f(characterId)
            }
            val fill = androidx.compose.foundation.layout.c_2.c
            composer.V(1948566172)
            // Only "baboon" gets the extra block from androidx.compose.ui.graphics.a_2.a, with
            // e2.e_2(8) built once and reused. It is added to layerModifier after frameModifier
            // was built, so it applies to the character content and not to the frame.
            if (characterId == "baboon") {
                composer.V(1948567368)
                var layerCached = composer.K()
                if (layerCached === N.l_2.a) {
                    layerCached = e2.e_2(8)
                    composer.f0(layerCached)
                }
                val layerBlock = layerCached as Q2.c_2
                composer.p(false)
                layerModifier = androidx.compose.ui.graphics.a_2.a(layerModifier, layerBlock)
            }
            composer.p(false)
            // The label argument is character.b plus a fixed suffix on the stage and the bare
            // characterId otherwise; c_2.c is combined with layerModifier for the content's
            // modifier.
            p2.k_2.a(
                characterId,
                mood,
                outfit,
                fill.d(layerModifier),
                feature,
                if (stage) b.b_2.j(StringBuilder(), character.b, "\u8bd5\u7a7f\u9884\u89c8") else fallbackLabel,
                false,
                null,
                composer,
                0,
                192
            )
            // Closes the box node, then the group opened at the top.
            composer.p(true)
            composer.p(false)
        }

        // OutfitPanel's names of the shop's lowered composables above and below, in source form.
        @Composable
        @JvmStatic
        fun SelectedCharacterCard(character: ShopCharacter, landscape: Boolean, shortScreen: Boolean, narrow: Boolean, feature: ShopViewModel) =
            ShopPreviewStage(character, landscape, shortScreen, narrow, feature, currentComposer)

        // Passes 0 for both changed and defaults, so none of ShopStage's overrides apply.
        @Composable
        @JvmStatic
        fun CharacterAvatar(feature: ShopViewModel, character: ShopCharacter, characterId: String, size: Float, isStage: Boolean, showPending: Boolean) =
            ShopStage(feature, character, characterId, size, isStage, showPending, currentComposer, 0, 0)

        // The Kotlin function type is passed on as Q2.c_2 through a cast.
        @Composable
        @JvmStatic
        fun OutfitSummary(translate: (String) -> String, title: String, outfit: Outfit, feature: ShopViewModel) =
            OutfitSummaryRow(translate as Q2.c_2, title, outfit, feature, currentComposer)

        // slotLabels and icons arrive as Map<*, *> and are cast to Map<String, String> with no
        // check, hence the suppression; translate is cast to Q2.c_2 as in OutfitSummary.
        @Suppress("UNCHECKED_CAST")
        @Composable
        @JvmStatic
        fun OutfitCatalog(
            translate: (String) -> String, feature: ShopViewModel, character: ShopCharacter, slotLabels: Map<*, *>, compact: Boolean,
            pending: ShopItem?, navigator: LearningSurface, outfit: Outfit, icons: Map<*, *>, priceColor: Long,
        ) = ShopItemGrid(
            translate as Q2.c_2, feature, character, slotLabels as Map<String, String>, compact, pending, navigator, outfit,
            icons as Map<String, String>, priceColor, currentComposer,
        )

        /** Whether the item with [itemId] is currently worn in its slot of [outfit]. */
        @JvmStatic
        fun isItemWorn(feature: j2.g_2, outfit: Outfit, itemId: String): Boolean {
            // Finds the slot of the first feature.m() entry whose a equals itemId.
            var slot: String? = null
            for (candidate in feature.m()) {
                if ((candidate as j2.h_2).a == itemId) {
                    slot = candidate.c
                    break
                }
            }
            val worn: String?
            if (slot != null) {
                // An unrecognised slot name and an id missing from feature.m() both fall back to
                // outfit.costume. Example: an item in slot "head" counts as worn when outfit.head
                // equals its id; an id absent from the list counts as worn only if it equals
                // outfit.costume.
                worn = when (slot) {
                    "face" -> outfit.face
                    "hand" -> outfit.hand
                    "head" -> outfit.head
                    "clothes" -> outfit.clothes
                    else -> outfit.costume
                }
            } else {
                worn = outfit.costume
            }
            // A null slot value never equals the non-null itemId, so an empty slot means not worn.
            return worn == itemId
        }

        // Stage-mode preview of the selected character, sized from the layout flags.
        @JvmStatic
        fun ShopPreviewStage(
            character: j2.a_2,
            landscape: Boolean,
            shortScreen: Boolean,
            narrow: Boolean,
            feature: j2.g_2,
            composer: N.p_2
        ) {
            composer.V(232705611)
            // The first matching flag wins: landscape 96, then shortScreen 140, then narrow 132,
            // else 208; a short landscape screen therefore gets 96.
            val size = if (landscape) 96f else if (shortScreen) 140f else if (narrow) 132f else 208f
            // Stage and pending preview both on, character.a as the id, changed 3456 and defaults
            // 0.
            ShopStage(feature, character, character.a, size, true, true, composer, 3456, 0)
            composer.p(false)
        }

        // Column holding the translated title and, when any outfit slot holds a non-blank id, a
        // reset button.
        @JvmStatic
        fun OutfitSummaryRow(
            translate: Q2.c_2,
            title: String,
            outfit: Outfit,
            feature: j2.g_2,
            composer: N.p_2
        ) {
            composer.V(1984549434)
            val centerHorizontally = Z.b_2.q
            // Children are spaced 8 apart and aligned by Z.b_2.q.
            val spacing = m_2.g(8f)
            val base = Z.n_2.a
            val columnPolicy = t.w_2.a(spacing, centerHorizontally, composer, 54)
            val compositeKey = composer.P
            val locals = composer.m()
            val materialized = Z.a_2.d(composer, base)
            val nodeFactory = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, y0.j_2.f, columnPolicy)
            N.d_2.W(composer, y0.j_2.e, locals)
            val setCompositeKey = y0.j_2.g
            if (composer.O_3 || composer.K() != compositeKey) {
                b.b_2.r(compositeKey, composer, compositeKey, setCompositeKey)
            }
            N.d_2.W(composer, y0.j_2.d, materialized)
            f2_2.b(
                translate.invoke(title) as String, null, 0L, a.a_2.e0(14), null, t_2.l, null, 0L, null,
                S0.g_2(3), 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 130518
            )
            composer.V(748006062)
            // All five slots in a fixed order; only whether at least one holds a non-null,
            // non-blank id matters here.
            val items = E2.o_2.X(arrayOf(outfit.head, outfit.face, outfit.hand, outfit.clothes, outfit.costume))
            if (!items.isEmpty()) {
                var hasItem = false
                for (entry in items) {
                    val item = entry as String?
                    if (item != null && !item.isBlank()) {
                        hasItem = true
                        break
                    }
                }
                // No worn items means no reset button; A.k0_2.q runs before this return just as at
                // the normal end, so both paths leave through the same call.
                if (!hasItem) {
                    A.k0_2.q(composer, false, true, false)
                    return
                }
                composer.V(748009147)
                val featureChanged = composer.h(feature)
                var resetCached = composer.K()
                if (featureChanged || resetCached === N.l_2.a) {
                    // A reference to feature.reset(), rebuilt only when composer.h reports the
                    // feature changed or on the first pass; the same object then serves as the
                    // click callback.
                    val reference = j2.t_2(0, feature, j2.g_2::class.java, "reset", "reset()V", 0, 0)
                    composer.f0(reference)
                    resetCached = reference
                }
                val resetFunction = resetCached as W2.e_2
                composer.p(false)
                val onReset = resetFunction as Q2.a_2
                // Reset is disabled while feature.g() is true, the same condition that disables
                // item clicks in ShopItemGrid.
                val enabled = !feature.g()
                K.p_2.a
                val colorsLocal = O_2.a
                val secondary = (composer.k(colorsLocal) as K.M_2).s
                val transparent = w_2.g
                // Button colors come from K.p_2.c with w_2.g in three places and colors.s second;
                // Q6(1, translate) wrapped by V.g_2.b under a fixed key is the button's content
                // block.
                t0_2.h(
                    onReset, null, enabled, null,
                    K.p_2.c(composer.k(colorsLocal) as K.M_2).a(transparent, secondary, transparent, transparent),
                    null, null, null, null,
                    V.g_2.b(-1862568660, Q6(1, translate), composer),
                    composer, 805306368, 490
                )
            }
            A.k0_2.q(composer, false, true, false)
        }

        // Column holding a full-width strip from FillWidthLayout with c4 content, a hint line,
        // then the item cells in rows from E2.n_2.n0 with size 3, ending in one placeholder cell.
        @JvmStatic
        fun ShopItemGrid(
            translate: Q2.c_2,
            feature: j2.g_2,
            character: j2.a_2,
            slotLabels: Map<String, String>,
            compact: Boolean,
            pending: j2.h_2?,
            navigator: O1.g_2,
            outfit: Outfit,
            icons: Map<String, String>,
            priceColor: Long,
            composer: N.p_2
        ) {
            composer.V(1118576039)
            val gap = 8f
            val spacing = m_2.g(gap)
            val base = Z.n_2.a
            val columnPolicy = t.w_2.a(spacing, Z.b_2.p, composer, 6)
            val columnKey = composer.P
            val columnLocals = composer.m()
            val columnModifier = Z.a_2.d(composer, base)
            val nodeFactory = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, y0.j_2.f, columnPolicy)
            N.d_2.W(composer, y0.j_2.e, columnLocals)
            val setColumnKey = y0.j_2.g
            if (composer.O_3 || composer.K() != columnKey) {
                b.b_2.r(columnKey, composer, columnKey, setColumnKey)
            }
            N.d_2.W(composer, y0.j_2.d, columnModifier)
            // changed 6 fills FillWidthLayout's content slot, so it runs no composer.h check of
            // its own.
            FillWidthLayout(V.g_2.b(-1135149358, c4(character, feature, translate, slotLabels, compact), composer), composer, 6)
            val hint: String
            // Hint priority: the costume slot first, then clothes, then the "baboon" character's
            // hand slot, else a general line; the chosen fixed text is passed through translate
            // before display.
            if (feature.h.value as String? == "costume") {
                hint = "\u65b0\u9020\u578b\u6b63\u5728\u51c6\u5907\u4e2d\u3002"
            } else {
                val slotState = feature.h
                hint = if (slotState.value as String? == "clothes") {
                    "\u4fdd\u7559\u8001\u5e08\u7684\u6837\u5b50\uff0c\u6362\u4e00\u4ef6\u559c\u6b22\u7684\u989c\u8272\u3002"
                } else if (character.a == "baboon" && slotState.value as String? == "hand") {
                    "\u7ed9\u72d2\u72d2\u6311\u4e00\u4ef6\u968f\u8eab\u7684\u5c0f\u5b9d\u8d1d\u3002"
                } else {
                    "\u901a\u7528\u914d\u9970\u5151\u6362\u4e00\u6b21\uff0c\u4e09\u4f4d\u89d2\u8272\u90fd\u80fd\u6234\u3002"
                }
            }
            val hintText = translate.invoke(hint) as String
            val hintSize = a.a_2.e0(14)
            val hintLineHeight = a.a_2.e0(21)
            val hintWeight = t_2.j
            val colorsLocal = O_2.a
            val secondary = (composer.k(colorsLocal) as K.M_2).s
            val bottomPadding = 4f
            f2_2.b(
                hintText,
                androidx.compose.foundation.layout.a_2.p(base, 0.0f, 0.0f, 0.0f, bottomPadding, 7),
                secondary, hintSize, null, hintWeight, null, 0L, null, null, hintLineHeight, 0, false, 0, 0,
                null, null, composer, 199728, 6, 130000
            )
            val outline = (composer.k(colorsLocal) as K.M_2).B
            // feature.c() is copied into a fresh list sized from p_2.g0(source), each element cast
            // to j2.h_2, before the placeholder null is appended.
            val source = feature.c()
            val items = ArrayList<j2.h_2?>(p_2.g0(source))
            for (item in source) {
                items.add(item as j2.h_2)
            }
            // A trailing empty cell stands for "more coming soon".
            val cells = E2.n_2.D0(items, q0.c_2.J(null))
            composer.V(1231666990)
            // Each row is its own node, and every cell and spacer in it gets weight 1.0 through
            // rowScope.b, so they share the width equally.
            for (row in E2.n_2.n0(cells, 3)) {
                val rowItems = row as List<*>
                val rowModifier = androidx.compose.foundation.layout.a_2.g(base, 1)
                val rowPolicy = t.p0_2.b(m_2.g(gap), Z.b_2.m, composer, 6)
                val rowKey = composer.P
                val rowLocals = composer.m()
                val rowMaterialized = Z.a_2.d(composer, rowModifier)
                val rowFactory = y0.j_2.b
                composer.Z()
                if (composer.O_3) {
                    composer.l(rowFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, y0.j_2.f, rowPolicy)
                N.d_2.W(composer, y0.j_2.e, rowLocals)
                val setRowKey = y0.j_2.g
                if (composer.O_3 || composer.K() != rowKey) {
                    b.b_2.r(rowKey, composer, rowKey, setRowKey)
                }
                N.d_2.W(composer, y0.j_2.d, rowMaterialized)
                val rowScope = t.t0_2.a_3
                composer.V(1024207771)
                for (entry in rowItems) {
                    val item = entry as j2.h_2?
                    val highlighted: Boolean
                    // With a pending item only the cell whose id equals pending.a is highlighted,
                    // even if other items are worn; without one, every worn item is highlighted.
                    // The placeholder passes null to that comparison.
                    if (pending != null) {
                        highlighted = (if (item != null) item.a else null) == pending.a
                    } else if (item != null && isItemWorn(feature, outfit, item.a)) {
                        highlighted = true
                    } else {
                        highlighted = false
                    }
                    val description: String?
                    if (item != null) {
                        // Each isItemWorn call scans feature.m() from the start, and one cell can
                        // call it up to three times.
                        if (isItemWorn(feature, outfit, item.a)) {
                            description = "\u5df2\u7a7f\u6234\uff0c\u70b9\u51fb\u53d6\u4e0b"
                        } else if (item.e) {
                            description = "\u5df2\u62e5\u6709\uff0c\u70b9\u51fb\u7a7f\u4e0a"
                        } else {
                            description = A.k0_2.j(StringBuilder(), item.d, " \u9999\u8549\u5e01\uff0c\u70b9\u51fb\u8bd5\u7a7f")
                        }
                    } else {
                        description = null
                    }
                    val cellModifier = androidx.compose.foundation.layout.c_2.c(rowScope.b(base, 1.0f, true), 1.0f)
                    val cellColor: Long
                    // Each color branch opens its own group key and all three share the
                    // composer.p(false) after them, so the taken branch runs under a distinct key.
                    // Placeholder uses colors.n, highlighted colors.h, others colors.p.
                    if (item == null) {
                        composer.V(1364604039)
                        cellColor = (composer.k(O_2.a) as K.M_2).n
                    } else if (highlighted) {
                        composer.V(1364605711)
                        cellColor = (composer.k(O_2.a) as K.M_2).h
                    } else {
                        composer.V(1364607300)
                        cellColor = (composer.k(O_2.a) as K.M_2).p
                    }
                    composer.p(false)
                    val cornerSize = 14f
                    val cellBackground = androidx.compose.foundation.a_2.b(cellModifier, cellColor, z.e_2.b(cornerSize))
                    val empty = N.l_2.a
                    val borderModifier: Z.q_2
                    // The placeholder border is a draw block J5(outline, 9), rebuilt only when
                    // composer.e reports outline changed; item cells get a width-2 border,
                    // colors.f when highlighted and colors.B otherwise, on the same radius-14
                    // shape as the fill.
                    if (item == null) {
                        composer.V(1364609516)
                        composer.V(1364609826)
                        val outlineChanged = composer.e(outline)
                        var dashedCached = composer.K()
                        if (outlineChanged || dashedCached === empty) {
                            dashedCached = J5(outline, 9)
                            composer.f0(dashedCached)
                        }
                        val drawDashed = dashedCached as Q2.c_2
                        composer.p(false)
                        borderModifier = androidx.compose.ui.draw.a_2.a(base, drawDashed)
                        composer.p(false)
                    } else {
                        composer.V(1364616511)
                        val borderWidth = 2f
                        val borderColor: Long
                        if (highlighted) {
                            composer.V(1364617926)
                            borderColor = (composer.k(O_2.a) as K.M_2).f
                        } else {
                            composer.V(1364619243)
                            borderColor = (composer.k(O_2.a) as K.M_2).B
                        }
                        composer.p(false)
                        borderModifier = Y2.o_2.G(base, borderWidth, borderColor, z.e_2.b(cornerSize))
                        composer.p(false)
                    }
                    val bordered = cellBackground.d(borderModifier)
                    composer.V(1364621016)
                    // Semantics depend on item, highlighted, description and feature; a change
                    // reported for any of them rebuilds the block.
                    val semanticsChanged = composer.h(item) or composer.g(highlighted) or
                        composer.f(description) or composer.h(feature)
                    var semanticsCached = composer.K()
                    if (semanticsChanged || semanticsCached === empty) {
                        semanticsCached = f7(item, highlighted, description, feature)
                        composer.f0(semanticsCached)
                    }
                    val semantics = semanticsCached as Q2.c_2
                    composer.p(false)
                    val withSemantics = F0.l_2.b(bordered, false, semantics)
                    composer.V(1024238118)
                    val clickModifier: Z.q_2
                    // Only real items are clickable; the placeholder keeps base. Clicks are
                    // disabled while feature.g() is true, and N1.w_2 is rebuilt when navigator,
                    // feature or item reports a change.
                    if (item != null) {
                        composer.V(1364626113)
                        var sourceCached = composer.K()
                        if (sourceCached === empty) {
                            sourceCached = b.b_2.o(composer)
                        }
                        val interactionSource = sourceCached as s.i_2
                        composer.p(false)
                        val clickEnabled = !feature.g()
                        composer.V(1364628183)
                        val clickChanged = composer.h(navigator) or composer.h(feature) or composer.h(item)
                        var clickCached = composer.K()
                        if (clickChanged || clickCached === empty) {
                            clickCached = N1.w_2(navigator, feature, item, 25)
                            composer.f0(clickCached)
                        }
                        val onClick = clickCached as Q2.a_2
                        composer.p(false)
                        clickModifier = androidx.compose.foundation.a_2.e(base, interactionSource, null, clickEnabled, null, onClick, 24)
                    } else {
                        clickModifier = base
                    }
                    composer.p(false)
                    val cell = withSemantics.d(clickModifier)
                    val boxPolicy = t.r.e(Z.b_2.h, false)
                    val boxKey = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = Z.a_2.d(composer, cell)
                    val cellFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(cellFactory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = y0.j_2.f
                    N.d_2.W(composer, setMeasurePolicy, boxPolicy)
                    val setLocals = y0.j_2.e
                    N.d_2.W(composer, setLocals, boxLocals)
                    val setCompositeKey = y0.j_2.g
                    if (composer.O_3 || composer.K() != boxKey) {
                        b.b_2.r(boxKey, composer, boxKey, setCompositeKey)
                    }
                    val setModifier = y0.j_2.d
                    N.d_2.W(composer, setModifier, boxMaterialized)
                    // Placeholder cards pass 136 as the first size argument and item cards 112;
                    // the padding arguments are 6, 14, 6 and 10.
                    val cardModifier = androidx.compose.foundation.layout.c_2.j(
                        androidx.compose.foundation.layout.c_2.f(base, 1.0f),
                        if (item == null) 136f else 112f,
                        0.0f,
                        2
                    )
                    val sidePadding = 6f
                    val paddedCard = androidx.compose.foundation.layout.a_2.o(cardModifier, sidePadding, cornerSize, sidePadding, 10f)
                    val centerHorizontally = Z.b_2.q
                    val itemGap = 3f
                    val innerPolicy = t.w_2.a(m_2.h(itemGap), centerHorizontally, composer, 54)
                    val innerKey = composer.P
                    val innerLocals = composer.m()
                    val innerMaterialized = Z.a_2.d(composer, paddedCard)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(cellFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, setMeasurePolicy, innerPolicy)
                    N.d_2.W(composer, setLocals, innerLocals)
                    if (composer.O_3 || composer.K() != innerKey) {
                        b.b_2.r(innerKey, composer, innerKey, setCompositeKey)
                    }
                    N.d_2.W(composer, setModifier, innerMaterialized)
                    if (item != null) {
                        composer.V(-860917646)
                        // An item with no entry in icons shows no picture; its name and badge
                        // still follow.
                        val icon = icons.get(item.a)
                        if (icon != null) {
                            h_2.f(icon, androidx.compose.foundation.layout.c_2.o(base, 52f), composer, 48)
                        }
                        composer.p(false)
                    } else {
                        // The placeholder draws a fixed inline SVG of three circles at 52, tinted
                        // with colors.s.
                        composer.V(1080610084)
                        Y2.o_2.p(
                            "<svg viewBox=\"0 0 52 52\" fill=\"currentColor\"><circle cx=\"14\" cy=\"26\" r=\"3\"/><circle cx=\"26\" cy=\"26\" r=\"3\"/><circle cx=\"38\" cy=\"26\" r=\"3\"/></svg>",
                            (composer.k(O_2.a) as K.M_2).s,
                            androidx.compose.foundation.layout.c_2.o(base, 52f),
                            composer,
                            390
                        )
                        composer.p(false)
                    }
                    // The placeholder uses a fixed name; both it and item names go through
                    // translate.
                    val name = item?.b_3 ?: "\u656c\u8bf7\u671f\u5f85"
                    val nameText = translate.invoke(name) as String
                    val nameSize = a.a_2.e0(14)
                    val nameLineHeight = a.a_2.e0(21)
                    val nameWeight = t_2.k
                    val nameColor: Long
                    if (item == null) {
                        composer.V(1080622635)
                        nameColor = (composer.k(O_2.a) as K.M_2).s
                    } else {
                        composer.V(1080624164)
                        nameColor = (composer.k(O_2.a) as K.M_2).q
                    }
                    composer.p(false)
                    f2_2.b(
                        nameText, null, nameColor, nameSize, null, nameWeight, null, 0L, null, S0.g_2(3),
                        nameLineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 129490
                    )
                    composer.V(1080626867)
                    // Badge text is the worn text, else the owned text, else a fixed prefix with
                    // the price item.d. Color and background follow owned only: owned badges use
                    // colors.s on colors.F, unowned ones colors.q on priceColor.
                    if (item != null) {
                        val worn = isItemWorn(feature, outfit, item.a)
                        val owned = item.e
                        val badgeText = translate.invoke(
                            if (worn) "\u5df2\u7a7f\u6234" else if (owned) "\u5df2\u62e5\u6709" else "\ud83c\udf4c " + item.d
                        ) as String
                        val badgeSize = a.a_2.e0(14)
                        val badgeWeight = t_2.l
                        val badgeColor: Long
                        if (owned) {
                            composer.V(-1329810134)
                            badgeColor = (composer.k(O_2.a) as K.M_2).s
                        } else {
                            composer.V(-1329808605)
                            badgeColor = (composer.k(O_2.a) as K.M_2).q
                        }
                        composer.p(false)
                        val badgeTop = androidx.compose.foundation.layout.a_2.p(base, 0.0f, itemGap, 0.0f, 0.0f, 13)
                        composer.V(1080635647)
                        val badgeBackground = if (owned) (composer.k(O_2.a) as K.M_2).F else priceColor
                        composer.p(false)
                        f2_2.b(
                            badgeText,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(badgeTop, badgeBackground, z.e_2.a),
                                9f,
                                bottomPadding
                            ),
                            badgeColor, badgeSize, null, badgeWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 199680, 0, 131024
                        )
                    }
                    A.k0_2.q(composer, false, true, true)
                }
                composer.p(false)
                composer.V(1024290608)
                // A short row gets 3 minus its size weighted spacers, so its cells keep the width
                // they would have in a full row. Example: a row of two cells gets one spacer.
                val fillers = 3 - rowItems.size
                for (index in 0 until fillers) {
                    t.e_2.b(composer, rowScope.b(base, 1.0f, true))
                }
                composer.p(false)
                // Closes the row node opened at the top of this loop.
                composer.p(true)
            }
            A.k0_2.q(composer, false, true, false)
        }

        /** Creates a Handler whose messages are not forced through the vsync barrier. */
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // From API 28 the work goes to e1.c_2.a; older releases reach the three-argument
            // Handler constructor by reflection, with no callback and async set to true.
            if (Build.VERSION.SDK_INT >= 28) {
                return e1.c_2.a(looper)
            }
            try {
                return Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                // A constructor that is missing, inaccessible or not instantiable is logged and
                // replaced by a plain Handler(looper), which is not asynchronous.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // A throw from inside the constructor is unwrapped: a RuntimeException or Error
                // cause is rethrown as is, and any other cause is wrapped in a new
                // RuntimeException.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }

        /** Maps a single inset type bit to its index. */
        @JvmStatic
        fun typeIndex(type: Int): Int {
            // Accepts only the single bits 1 to 256 and returns the bit position, 0 to 8. Example:
            // 16 gives 4; 0, 3 or 512 throw IllegalArgumentException with the type in the message.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException(b.b_2.f(type, "type needs to be >= FIRST and <= LAST, type="))
            }
        }

        /** Whether [url] points to a gzip-compressed word picture SVG. */
        @JvmStatic
        fun isCompressedSvgUrl(url: String): Boolean {
            // Both checks are case-sensitive: the URL must start with the fixed prefix, and the
            // part before the first ? must end in .svg. Example: a prefixed name.svg?v=2 is
            // accepted, while name.svgz, or .svg only in the query, is rejected.
            return url.startsWith("https://storage.example/WordPictures/svg-gzip-v1/") &&
                url.substringBefore('?').endsWith(".svg")
        }

        /** A JSON value as text: a primitive as written (9, not 9.0), null and JSON null as "". */
        @JvmStatic
        fun jsonText(value: com.google.gson.JsonElement?): String =
            if (value == null || value.isJsonNull) "" else if (value.isJsonPrimitive) value.asString else value.toString()
    }
}
