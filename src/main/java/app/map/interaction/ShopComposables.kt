package app.map.interaction

import A.m1_2
import A.y_2
import E2.p_2
import K.O_2
import K.f2_2
import K.i0_2
import K.t0_2
import M0.t_2
import N.E_2
import N.K0_2
import N.U0_2
import N.U_2
import N.x_2
import N1.D2_2
import N1.E2_2
import N1.E5
import N1.J5
import N1.M5
import N1.Q6
import N1.b3_2
import N1.c4
import N1.c5
import N1.f7
import N1.h3_2
import P1.e0_2
import Z2.D_2
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.dalrenex.talk.core.ui.h5ActionStyle
import com.dalrenex.talk.core.ui.h5BookActionStyle
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.SvgWardrobe
import g0.w_2
import j3.u_2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.net.ProtocolException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import o.C_2
import o.p0_2
import o.q0_2
import o.r0_2
import o.s0_2
import app.wardrobe.A_2
import app.wardrobe.z_2
import q.X_2
import q.y0_2
import t.k0_2
import t.m_2
import v2.n_2
import v2.o_2
import v2.q_2
import v2.r
import v2.s_2
import w.G
import w.K_2
import w.M_2
import w0.H
import z0.g0_2
import kotlin.math.abs
import kotlin.math.pow

/**
 * Shop UI composables and helpers live as static companion functions. Subclasses supply event,
 * error and typeface handling.
 */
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
        var best: f1.b_2? = null
        var bestScore = Int.MAX_VALUE

        for (font in fonts) {
            val wd = abs(font.c - 400)
            val ws = wd * 2
            val styleScore = if (font.d) 1 else 0
            val score = styleScore + ws

            // Strict comparison keeps the earliest font on a tie, and an empty array returns null.
            // Example: weight 400 italic scores 1, while 500 upright and 300 upright both score
            // 200, so the italic 400 wins.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun onEvent(event: g_2)

    abstract fun onError(error: Throwable)

    abstract fun createTypeface(context: Context, fonts: Array<f1.b_2>): Typeface?

    companion object {
        @JvmStatic
        fun buildTextModel(
            owner: D2_2,
            key: String,
            value: String,
            enabled: Boolean,
            amount: Float,
            continuation: J2.c_2
        ): Any? = E2_2.F1(owner.a, key, value, enabled, amount, 0.0, null, continuation, 32)

        @JvmStatic
        fun throwIllegalState(message: String): Nothing {
            throw IllegalStateException(message)
        }

        /** Least-squares fit of a polynomial of degree at most 2 via Gram-Schmidt QR decomposition. */
        @JvmStatic
        fun fitPolynomial(xs: FloatArray, ys: FloatArray, n: Int, out: FloatArray) {
            // Rejects n = 0. throwIllegalArgument returns Nothing, so n is at least 1 below. xs
            // and ys must hold at least n values, and out at least degree + 1.
            if (n == 0) {
                throwIllegalArgument("At least one point must be provided")
            }
            val k = 2
            // degree = min(2, n - 1). One point fits a constant, two points a line, and three or
            // more a parabola.
            val degree = if (k < n) k else n - 1
            val basis = Array(degree + 1) { FloatArray(n) }
            for (i in 0 until n) {
                basis[0][i] = 1f
                for (d in 1..degree) {
                    // basis[d][i] = xs[i] to the power d, built from the previous power.
                    basis[d][i] = basis[d - 1][i] * xs[i]
                }
            }
            val q = Array(degree + 1) { FloatArray(n) }
            val r = Array(degree + 1) { FloatArray(degree + 1) }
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
                val norm = Math.sqrt(dotProduct(v, v).toDouble()).toFloat()
                // The floor keeps the division finite when a column is nearly a combination of
                // earlier ones, for example when all xs are equal.
                val safeNorm = if (norm < 1.0e-6f) 1.0e-6f else norm
                val inv = 1f / safeNorm
                for (l in 0 until n) {
                    v[l] = v[l] * inv
                }
                val rowCoeffs = r[i]
                for (d in 0..degree) {
                    // r is upper triangular. Entries below the diagonal stay 0, and r[i][d] = q[i]
                    // · basis[d].
                    rowCoeffs[d] = if (d < i) 0f else dotProduct(v, basis[d])
                }
            }
            // Back substitution from the highest degree, since out[i] needs out[i+1..degree].
            // Example: points (0, 1) and (1, 3) give degree 1 and out = [1, 2], meaning y = 1 +
            // 2x. Entries of out above degree are left untouched.
            for (i in degree downTo 0) {
                var rhs = dotProduct(q[i], ys)
                val rowCoeffs = r[i]
                for (d in degree downTo i + 1) {
                    rhs -= rowCoeffs[d] * out[d]
                }
                out[i] = rhs / rowCoeffs[i]
            }
        }

        @JvmStatic
        fun throwIllegalArgument(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        /** Runs [block] undispatched in [coroutine] and returns its result or the suspension marker. */
        @JvmStatic
        fun runCancellable(
            coroutine: e3.r,
            receiver: e3.r,
            block: Q2.e_2
        ): Any? {
            var result: Any?
            try {
                result = block.invoke(receiver, coroutine)
            } catch (th: Throwable) {
                // A throw from block becomes a Z2.u_2 value built from the throwable. It then goes
                // through coroutine.Y like a normal result instead of escaping here.
                result = Z2.u_2(th, false)
            }
            var outcome: Any? = I2.a_2.COROUTINE_SUSPENDED
            // When block itself returned the suspension marker, the marker is passed straight back
            // and coroutine.Y is not called.
            if (result !== outcome) {
                val state = coroutine.Y(result)
                // When Y returns D_2.e, the suspension marker is returned instead of a value.
                if (state !== D_2.e) {
                    if (state is Z2.u_2) {
                        // A Z2.u_2 state is rethrown here, so the caller sees the exception from
                        // block and not a wrapped value.
                        throw state.a
                    }
                    outcome = D_2.G(state)
                }
            }
            return outcome
        }

        /** Packs [value] into the high 32 bits of a long, leaving the low half zero. */
        @JvmStatic
        fun packHighInt(value: Int): Long {
            q0.a_2.n
            // Example: 5 gives 0x0000000500000000. A negative value such as -1 gives
            // 0xFFFFFFFF00000000, and the low half is always zero.
            return (value.toLong() shl 32) or (0L and 0xffffffffL)
        }

        @JvmStatic
        fun drawWithContent(
            changed: Int,
            composer: N.p_2,
            content: Q2.c_2,
            modifier: Z.q_2
        ) {
            composer.X(-932836462)
            // Slot 0 (bits 1-3) holds modifier. When the caller left it zero, the composer
            // compares the value and records 4 (differs) or 2 (same).
            val dirty = if ((changed and 6) == 0) {
                (if (composer.f(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            val dirtyAll = if ((changed and 48) == 0) {
                dirty or (if (composer.h(content)) 32 else 16)
            } else {
                dirty
            }
            // 19 keeps bit 0 and the low bit of slots 0 and 1. Equality with 18 means both are
            // unchanged and bit 0 is clear, so the body may be skipped.
            if ((dirtyAll and 19) == 18 && composer.B()) {
                composer.P()
            } else {
                t.e_2.b(composer, androidx.compose.ui.draw.a_2.a(modifier, content))
            }
            val scope = composer.t()
            if (scope != null) {
                // The restart block gets the caller's changed, not dirty, so a rerun compares
                // afresh.
                scope.d = A.k_2(changed, 7, modifier, content)
            }
        }

        @JvmStatic
        fun throwIllegalStateError(message: String): Nothing {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun ActionButton(
            label: String,
            enabledFlag: Boolean,
            selected: Boolean,
            purchased: Boolean,
            modifier: Z.q_2,
            hintFlag: Boolean,
            subtitle: String?,
            forceFlag: Boolean,
            composer: N.p_2,
            changed: Int,
            changed2: Int
        ) {
            var hint = hintFlag
            var force = forceFlag
            composer.X(-600390411)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(label)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(enabledFlag)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // The third slot always compares the constant true, so it settles as "same" after
                // the first composition.
                dirty = dirty or (if (composer.g(true)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(selected)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.g(purchased)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 131072 else 65536)
            }
            // Bits 0x40, 0x80 and 0x100 of changed2 mark hint, subtitle and force as omitted.
            // Their slots get the static pattern (both low bits set), and the values are replaced
            // by true, null and false once the body runs. The restart block below gets changed2
            // unchanged, so a rerun applies the same defaults again.
            val defaultHint = changed2 and 0x40
            if (defaultHint != 0) {
                dirty = dirty or 0x180000
            } else if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.g(hint)) 1048576 else 524288)
            }
            val defaultSubtitle = 0x80 and changed2
            var title: String?
            if (defaultSubtitle != 0) {
                dirty = dirty or 0xc00000
                // title takes subtitle in both branches. The default replacement to null happens
                // only inside the non-skipped branch below.
                title = subtitle
            } else {
                title = subtitle
                if ((changed and 0xc00000) == 0) {
                    dirty = dirty or (if (composer.f(subtitle)) 8388608 else 4194304)
                }
            }
            val defaultForce = 0x100 and changed2
            if (defaultForce != 0) {
                dirty = dirty or 0x6000000
            } else if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (composer.g(force)) 67108864 else 33554432)
            }
            // Each parameter owns three bits of dirty, starting at bit 1. The mask keeps bit 0 and
            // the low bit of each of the nine slots. It equals 0x2492492 only when every slot
            // reports "same" (2) or "static" (3) and bit 0 is clear. Only then may the body be
            // skipped.
            if ((dirty and 0x2492493) == 38347922 && composer.B()) {
                composer.P()
            } else {
                if (defaultHint != 0) {
                    hint = true
                }
                if (defaultSubtitle != 0) {
                    title = null
                }
                if (defaultForce != 0) {
                    force = false
                }
                val configuration = composer.k(AndroidCompositionLocals_androidKt.a) as Configuration
                val currentWidth = configuration.screenWidthDp.toFloat()
                val currentHeight = configuration.screenHeightDp.toFloat()
                // A null title picks the action style, which uses hint and selected. A title picks
                // the book style, which ignores both.
                val dim = if (title == null) {
                    h5ActionStyle(currentWidth, currentHeight, hint, true, enabledFlag, selected)
                } else {
                    h5BookActionStyle(currentWidth, currentHeight, title, enabledFlag)
                }
                val face = n2.s_2.b(dim.faceToken, composer, 0)
                val edge = n2.s_2.b(dim.edgeToken, composer, 0)
                composer.V(259679778)
                // The literal "#ffffff" token uses w_2.c directly instead of going through
                // n2.s_2.b.
                val ink = if (dim.inkToken == "#ffffff") {
                    w_2.c
                } else {
                    n2.s_2.b(dim.inkToken, composer, 0)
                }
                composer.p(false)
                val radius = z.e_2.b(dim.radius)
                // Animates to dim.shadow only when both purchased and enabledFlag are true.
                // Otherwise it animates to 0.
                val elevation = n.g_2.a(
                    if (purchased && enabledFlag) dim.shadow else 0f,
                    n.d_2.p(80, 0, null, 6),
                    "source-action-press",
                    composer
                )
                val sizedModifier = androidx.compose.foundation.layout.c_2.h(modifier, dim.height)
                val outerPolicy = t.r.e(Z.b_2.a, false)
                val outerKey = composer.P
                val outerLocals = composer.m()
                val outerModifier = Z.a_2.d(composer, sizedModifier)
                val nodeFactory = y0.j_2.b
                // composer.Z opens a node. While inserting (O_3) composer.l creates it through
                // nodeFactory; otherwise i0 reuses the existing node. Each Z here is closed by one
                // composer.p(true) at the end.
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
                // The composite key is written only when inserting or when the stored value
                // differs from outerKey.
                if (composer.O_3 || composer.K() != outerKey) {
                    b.b_2.r(outerKey, composer, outerKey, setCompositeKey)
                }
                val setModifier = y0.j_2.d
                N.d_2.W(composer, setModifier, outerModifier)
                composer.V(-331429225)
                // Composed first inside the box, so the face that follows draws over it. A zero
                // dim.shadow skips the layer.
                if (dim.shadow > 0.0f) {
                    t.r.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.j(
                                androidx.compose.foundation.layout.c_2.c,
                                0.0f,
                                dim.shadow,
                                1
                            ),
                            edge,
                            radius
                        ),
                        composer,
                        0
                    )
                }
                composer.p(false)
                val base = Z.n_2.a
                val faceModifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.c_2.c,
                        0.0f,
                        (elevation.value as T0.e_2).a,
                        1
                    ),
                    face,
                    radius
                )
                val centerVertically = Z.b_2.n
                val startArrangement = m_2.a
                val rowPolicy = t.p0_2.b(m_2.i(dim.gap, Z.b_2.q), centerVertically, composer, 48)
                val rowKey = composer.P
                val rowLocals = composer.m()
                val rowModifier = Z.a_2.d(composer, faceModifier)
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, setMeasurePolicy, rowPolicy)
                N.d_2.W(composer, setLocals, rowLocals)
                if (composer.O_3 || composer.K() != rowKey) {
                    b.b_2.r(rowKey, composer, rowKey, setCompositeKey)
                }
                N.d_2.W(composer, setModifier, rowModifier)
                composer.V(1318055244)
                if (dim.showIcon) {
                    composer.V(1318056583)
                    val iconModifier: Z.q_2
                    // The microphone cue runs only when force is set and
                    // ValueAnimator.areAnimatorsEnabled() is true. With system animations turned
                    // off the icon stays still.
                    if (force && ValueAnimator.areAnimatorsEnabled()) {
                        composer.V(766246549)
                        val transition = n.d_2.m("book microphone cue", composer)
                        composer.V(-722320853)
                        // Keyframe blocks don't depend on any input, so each is built once and
                        // kept in the slot.
                        var scaleCached = composer.K()
                        val empty = N.l_2.a
                        if (scaleCached === empty) {
                            scaleCached = e2.e_2(14)
                            composer.f0(scaleCached)
                        }
                        val scaleKeyframes = scaleCached as Q2.c_2
                        composer.p(false)
                        val scale = n.d_2.e(
                            transition, 1.0f, 1.0f,
                            n.d_2.k(n.d_2.l(scaleKeyframes), 0, 6),
                            "microphone scale", composer, 29112
                        )
                        composer.V(-722314296)
                        var rotationCached = composer.K()
                        if (rotationCached === empty) {
                            rotationCached = e2.e_2(15)
                            composer.f0(rotationCached)
                        }
                        val rotationKeyframes = rotationCached as Q2.c_2
                        composer.p(false)
                        val rotation = n.d_2.e(
                            transition, 0.0f, 0.0f,
                            n.d_2.k(n.d_2.l(rotationKeyframes), 0, 6),
                            "microphone rotation", composer, 29112
                        )
                        composer.V(-722307903)
                        var ringCached = composer.K()
                        if (ringCached === empty) {
                            ringCached = e2.e_2(16)
                            composer.f0(ringCached)
                        }
                        val ringKeyframes = ringCached as Q2.c_2
                        composer.p(false)
                        val ring = n.d_2.e(
                            transition, 0.0f, 1.0f,
                            n.d_2.k(n.d_2.l(ringKeyframes), 0, 6),
                            "microphone ring", composer, 29112
                        )
                        composer.V(-722304356)
                        // The transform block captures the scale and rotation state objects. It is
                        // rebuilt only when either object changes.
                        val transformChanged = composer.f(scale) or composer.f(rotation)
                        var transformCached = composer.K()
                        if (transformChanged || transformCached === empty) {
                            transformCached = b3_2(scale, 24, rotation)
                            composer.f0(transformCached)
                        }
                        val transformBlock = transformCached as Q2.c_2
                        composer.p(false)
                        val transformed = androidx.compose.ui.graphics.a_2.a(base, transformBlock)
                        composer.V(-722301297)
                        val ringChanged = composer.f(ring)
                        var ringDrawCached = composer.K()
                        if (ringChanged || ringDrawCached === empty) {
                            ringDrawCached = h3_2(ring, 3)
                            composer.f0(ringDrawCached)
                        }
                        val ringDraw = ringDrawCached as Q2.c_2
                        composer.p(false)
                        iconModifier = androidx.compose.ui.draw.a_2.a(transformed, ringDraw)
                        composer.p(false)
                    } else {
                        iconModifier = base
                    }
                    composer.p(false)
                    Y2.o_2.p(
                        "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\"><rect x=\"9\" y=\"2\" width=\"6\" height=\"12\" rx=\"3\"/><path d=\"M5 10a7 7 0 0 0 14 0M12 17v5\"/></svg>",
                        ink,
                        androidx.compose.ui.platform.a_2.a(
                            androidx.compose.foundation.layout.c_2.o(base, dim.iconSize).d(iconModifier),
                            "source-action-mic"
                        ),
                        composer,
                        6
                    )
                }
                composer.p(false)
                val fontFamily = c5.a_3
                val weight = t_2.l
                val fontSize = a.a_2.n0(dim.fontSize, 4294967296L)
                val lineHeight = a.a_2.n0(dim.lineHeight, 4294967296L)
                f2_2.b(
                    label, null, ink, fontSize, null, weight, fontFamily,
                    a.a_2.n0(dim.tracking, 4294967296L), null, null, lineHeight, 0,
                    false, 0, 0, null, null, composer, (dirty and 0xe) or 0x1b0000, 0, 129810
                )
                composer.p(true)
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = n2.i_2(label, enabledFlag, selected, purchased, modifier, hint, title, force, changed, changed2)
            }
        }

        @JvmStatic
        fun dotProduct(a: FloatArray, b: FloatArray): Float {
            var sum = 0f
            // Walks a's length, so b must be at least as long. Extra entries in b are ignored, and
            // empty arrays give 0.
            for (index in a.indices) {
                sum += a[index] * b[index]
            }
            return sum
        }

        /** Parses an HTTP status line such as "HTTP/1.1 200 OK" or "ICY 200 OK". */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): E.k_2 {
            var protocol = u_2.HTTP_1_0
            val codeStart: Int
            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                // Index 8 must be the space before the code, so "HTTP/1.1" with nothing after it
                // is rejected here.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // The character after "HTTP/1." must be 0 or 1. Anything else, including
                // "HTTP/1.2" or a letter, is rejected. "ICY" lines keep HTTP_1_0.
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
                codeStart = 4
            }
            // The code is exactly three characters. "HTTP/1.1 2000" fails below because the
            // character after the code isn't a space.
            val codeEnd = codeStart + 3
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                code = Integer.parseInt(statusLine.substring(codeStart, codeEnd))
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val message: String
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // The message starts after the space that follows the code. "HTTP/1.1 404 Not
                // Found" gives "Not Found", and "ICY 200" with nothing after it gives "".
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }
            return E.k_2(protocol, code, message)
        }

        @JvmStatic
        fun parseNodeTree(root: r): A_2 {
            val nodesJson = root.p("nodes")
            val nodes = ArrayList<z_2>(p_2.g0(nodesJson))
            for (json in nodesJson.a) {
                val node = json.f()
                val tag = node.o("tag").i()
                val attrsJson = node.q("attrs")
                val attrEntries = attrsJson.a.entries
                var capacity = E2.A_2.q0(p_2.g0(attrEntries))
                // The attribute map capacity is never below 16, and LinkedHashMap keeps attributes
                // in source order.
                if (capacity < 16) {
                    capacity = 16
                }
                val attrs = LinkedHashMap<String, String>(capacity)
                for (entry in attrEntries) {
                    attrs[entry.key] = (entry.value as o_2).i()
                }
                val children = node.p("children")
                val childrenIds = ArrayList<Int>(p_2.g0(children))
                for (child in children.a) {
                    childrenIds.add(child.d())
                }
                val childIds = E2.n_2.N0(childrenIds)
                nodes.add(z_2(tag, attrs, childIds))
            }
            val rootNode = root.o("root")
            // A missing "root" means node 0.
            val rootId = if (rootNode != null) rootNode.d() else 0
            return A_2(rootId, nodes)
        }

        /** Renders a JSON element the way JavaScript's String() would. */
        @JvmStatic
        fun jsonElementToString(element: o_2?): String {
            return when (element) {
                null -> "undefined"
                is q_2 -> "null"
                is s_2 -> element.i()
                is n_2 -> E2.n_2.y0(element.e(), ",", null, null, e2.e_2(9), 30)
                else -> "[object Object]"
            }
        }

        /** XORs every byte the cursor can reach with the repeating [key]. */
        @JvmStatic
        fun xorCursorWithKey(
            cursor: x3.h_2,
            key: ByteArray
        ) {
            val keySize = key.size
            var keyIndex = 0
            var offset: Long
            do {
                val data = cursor.h
                var position = cursor.i
                val end = cursor.j
                if (data != null) {
                    while (position < end) {
                        // keyIndex carries over between segments, so the key stream runs on across
                        // segment edges. With a 3-byte key, a 2-byte segment followed by a 4-byte
                        // segment uses key bytes 0,1 then 2,0,1,2. An empty key makes the modulo
                        // throw ArithmeticException as soon as there is a byte to process.
                        val wrapped = keyIndex % keySize
                        data[position] = (data[position].toInt() xor key[wrapped].toInt()).toByte()
                        position++
                        keyIndex = wrapped + 1
                    }
                }
                val cursorOffset = cursor.g
                val buffer = cursor.a!!
                // Throws when g equals a.d before the next seek. The !! above throws first if a is
                // null.
                if (cursorOffset == buffer.d) {
                    throw IllegalStateException("no more bytes")
                }
                offset = cursor.g
            } while (cursor.b(if (offset == -1L) 0L else offset + (cursor.j - cursor.i)) != -1)
        }

        @JvmStatic
        fun applyShadow(modifier: Z.q_2, elevation: Float): Z.q_2 {
            // Zero elevation returns the modifier unchanged, so no graphics layer is added.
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
        fun applyScrollable(
            modifier: Z.q_2,
            state: y0_2,
            orientation: X_2,
            enabled: Boolean,
            reverse: Boolean,
            flingBehavior: q.n_2,
            interactionSource: s.i_2,
            composer: N.p_2
        ): Z.q_2 {
            val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
            val overscrollConfig = composer.k(r0_2.a) as q0_2?
            val overscrollEffect: s0_2
            if (overscrollConfig != null) {
                composer.V(1586021609)
                val inputsChanged = composer.f(context) or composer.f(overscrollConfig)
                var cached = composer.K()
                // The overscroll effect is rebuilt only when context or configuration change, so
                // its state survives recomposition.
                if (inputsChanged || cached === N.l_2.a) {
                    cached = o.o_2(context, overscrollConfig)
                    composer.f0(cached)
                }
                overscrollEffect = cached as o.o_2
                composer.p(false)
            } else {
                composer.V(1586120933)
                composer.p(false)
                // Without an overscroll configuration p0_2.f is used.
                overscrollEffect = p0_2.f
            }
            val vertical = X_2.Vertical
            return androidx.compose.foundation.gestures.a_2.b(
                modifier.d(if (orientation == vertical) C_2.c else C_2.b).d(overscrollEffect.b()),
                state,
                orientation,
                overscrollEffect,
                enabled,
                if ((composer.k(g0_2.l) as T0.k_2) == T0.k_2.Rtl && orientation != vertical) reverse else !reverse,
                flingBehavior,
                interactionSource,
                null
            )
        }

        @JvmStatic
        fun formatFloat(f: Float): String {
            if (f.isNaN()) {
                return "NaN"
            } else if (f.isInfinite()) {
                return if (f < 0.0f) "-Infinity" else "Infinity"
            } else {
                // This evaluates to 1, so factor is 10.
                val decimalPlaces = 0.coerceAtLeast(1)
                val factor = 10.0.pow(decimalPlaces.toDouble()).toFloat()
                val scaled = f * factor
                val intValue = scaled.toInt()
                // Half rounds up for positive values: 1.25f scales to 12.5, rounds to 13 and gives
                // "1.3". A whole number such as 3f gives "3.0". toInt truncates toward zero and
                // saturates at Int.MAX_VALUE, so scaled values past that limit are capped before
                // the division.
                val result = (if (scaled - intValue >= 0.5f) intValue + 1 else intValue) / factor

                return if (decimalPlaces > 0) {
                    result.toString()
                } else {
                    result.toInt().toString()
                }
            }
        }

        @JvmStatic
        fun LazyListContent(
            state: W2.g_2,
            modifier: Z.q_2,
            prefetchState: K_2,
            content: Q2.e_2,
            composer: N.p_2,
            changed: Int
        ) {
            composer.X(2002163445)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.h(state)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(prefetchState)) 256 else 128)
            }
            val dirtyAll = if ((changed and 0xc00) == 0) {
                dirty or (if (composer.h(content)) 2048 else 1024)
            } else {
                dirty
            }
            if ((dirtyAll and 0x493) == 1170 && composer.B()) {
                composer.P()
            } else {
                val itemProvider = N.d_2.S(state, composer)
                Y2.k_2.g(
                    V.g_2.b(
                        -1488997347,
                        androidx.compose.foundation.lazy.layout.b_2(prefetchState, modifier, content, itemProvider),
                        composer
                    ),
                    composer,
                    6
                )
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = i0_2(state, modifier, prefetchState, content, changed, 4)
            }
        }

        @JvmStatic
        fun LazyList(
            modifier: Z.q_2,
            state: u.A_2,
            contentPadding: t.i0_2,
            reverseLayout: Boolean,
            isVertical: Boolean,
            flingBehavior: q.n_2,
            userScrollEnabled: Boolean,
            beyondBoundsItemCount: Int,
            horizontalAlignment: Z.c_2?,
            verticalArrangement: t.k_2?,
            verticalAlignment: Z.h_2?,
            horizontalArrangement: t.h_2?,
            content: Q2.c_2,
            composer: N.p_2,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            var itemCount = beyondBoundsItemCount
            composer.X(620764179)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(contentPadding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(reverseLayout)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.g(isVertical)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.f(flingBehavior)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.g(userScrollEnabled)) 1048576 else 524288)
            }
            // Slot 7 (beyondBoundsItemCount) is given the static pattern unconditionally.
            var dirtyAll = dirty or 0xc00000
            val defaultHorizontalAlignment = defaults and 0x100
            if (defaultHorizontalAlignment != 0) {
                // Built from dirty and not dirtyAll, so 0x6c00000 sets slot 7 again together with
                // slot 8.
                dirtyAll = dirty or 0x6c00000
            } else if ((changed and 0x6000000) == 0) {
                dirtyAll = dirtyAll or (if (composer.f(horizontalAlignment)) 67108864 else 33554432)
            }
            val defaultVerticalArrangement = defaults and 0x200
            if (defaultVerticalArrangement != 0) {
                dirtyAll = dirtyAll or 0x30000000
            } else if ((changed and 0x30000000) == 0) {
                dirtyAll = dirtyAll or (if (composer.f(verticalArrangement)) 536870912 else 268435456)
            }
            val defaultVerticalAlignment = 0x400 and defaults
            var dirty1: Int
            if (defaultVerticalAlignment != 0) {
                dirty1 = changed1 or 6
            } else if ((changed1 and 6) == 0) {
                dirty1 = changed1 or (if (composer.f(verticalAlignment)) 4 else 2)
            } else {
                dirty1 = changed1
            }
            val defaultHorizontalArrangement = defaults and 0x800
            if (defaultHorizontalArrangement != 0) {
                dirty1 = dirty1 or 0x30
            } else if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composer.f(horizontalArrangement)) 32 else 16)
            }
            val dirty2 = if ((changed1 and 0x180) == 0) dirty1 or (if (composer.h(content)) 256 else 128) else dirty1
            val finalHorizontalAlignment: Z.c_2?
            val finalVerticalArrangement: t.k_2?
            val finalVerticalAlignment: Z.h_2?
            val finalHorizontalArrangement: t.h_2?
            if ((dirtyAll and 0x12492493) == 306783378 && (dirty2 and 0x93) == 146 && composer.B()) {
                composer.P()
                finalHorizontalAlignment = horizontalAlignment
                finalVerticalArrangement = verticalArrangement
                finalVerticalAlignment = verticalAlignment
                finalHorizontalArrangement = horizontalArrangement
            } else {
                val horizontalAlignmentValue = if (defaultHorizontalAlignment != 0) null else horizontalAlignment
                val verticalArrangementValue = if (defaultVerticalArrangement != 0) null else verticalArrangement
                val verticalAlignmentValue = if (defaultVerticalAlignment != 0) null else verticalAlignment
                val horizontalArrangementValue = if (defaultHorizontalArrangement == 0) horizontalArrangement else null
                // Moves the state slot (slot 1, bits 4-6) down to slot 0 (bits 1-3) so the change
                // tests below can share one layout.
                val stateBits = (dirtyAll shr 3) and 0xe
                // Moves content (slot 2 of changed1, bits 7-9) into slot 1 (bits 4-6) next to
                // state. If LazyList's parameter order changes, these shifts must move with it.
                val providerBits = stateBits or ((dirty2 shr 3) and 0x70)
                val latestContent = N.d_2.S(content, composer)
                // A low-bit value of exactly 4 forces a rebuild. Any value other than 2, 4 or 6
                // falls back to comparing state through the composer.
                val providerChanged =
                    ((providerBits and 0xe) xor 6) > 4 && composer.f(state) || (providerBits and 6) == 4
                var providerCached = composer.K()
                val empty = N.l_2.a
                if (providerChanged || providerCached === empty) {
                    val intervals = u.d_2()
                    intervals.a = N.d_2.M(Int.MAX_VALUE)
                    intervals.b = N.d_2.M(Int.MAX_VALUE)
                    val policy = U_2.g
                    val contentLambda = y_2(latestContent, 3)
                    K0_2.a
                    val stateClass = U0_2::class.java
                    val contentState = E_2(policy, contentLambda)
                    val providerLambda = m1_2(contentState, state, intervals, 6)
                    val providerState = E_2(policy, providerLambda)
                    providerCached = e3.i_2(0, 1, stateClass, providerState, "value", "getValue()Ljava/lang/Object;")
                    composer.f0(providerCached)
                }
                val itemProvider = providerCached as W2.g_2
                // isVertical is slot 4 (bits 13-15), and shr 9 brings it to bits 4-6.
                val semanticsBits = stateBits or ((dirtyAll shr 9) and 0x70)
                val stateChanged =
                    ((semanticsBits and 0xe) xor 6) > 4 && composer.f(state) || (semanticsBits and 6) == 4
                val semanticsChanged = (((semanticsBits and 0x70) xor 0x30) > 32 && composer.g(isVertical) ||
                    (semanticsBits and 0x30) == 32) or stateChanged
                var semanticsCached = composer.K()
                if (semanticsChanged || semanticsCached === empty) {
                    semanticsCached = u.e_2(state, isVertical)
                    composer.f0(semanticsCached)
                }
                val semanticState = semanticsCached as M_2
                var scopeCached = composer.K()
                if (scopeCached === empty) {
                    val rememberedScope = N.d_2.B(composer)
                    val holder = x_2(rememberedScope)
                    composer.f0(holder)
                    scopeCached = holder
                }
                val coroutineScope = (scopeCached as x_2).a
                val graphicsContext = composer.k(g0_2.e) as g0.E_2
                val notInspecting = !(composer.k(g0_2.t) as Boolean)
                val shiftedFlags = dirtyAll shr 6
                val shiftedContentFlags = dirty2 shl 21
                val measureFlags = (dirtyAll and 0xfff0) or (shiftedFlags and 0x70000) or (shiftedFlags and 0x380000) or
                    (shiftedContentFlags and 0x1c00000) or (shiftedContentFlags and 0xe000000) or (dirtyAll and 0x70000000)
                val reverseBits = dirtyAll and 0x1c00
                val paramsChanged =
                    (((measureFlags and 0x70) xor 0x30) > 32 && composer.f(state) || (measureFlags and 0x30) == 32) or
                        (((measureFlags and 0x380) xor 0x180) > 256 && composer.f(contentPadding) || (measureFlags and 0x180) == 256) or
                        (((measureFlags and 0x1c00) xor 0xc00) > 2048 && composer.g(reverseLayout) || (measureFlags and 0xc00) == 2048) or
                        (((0xe000 and measureFlags) xor 0x6000) > 16384 && composer.g(isVertical) || (measureFlags and 0x6000) == 16384) or
                        (((measureFlags and 0x380000) xor 0x180000) > 1048576 && composer.f(horizontalAlignmentValue) || (measureFlags and 0x180000) == 1048576) or
                        (((measureFlags and 0x1c00000) xor 0xc00000) > 8388608 && composer.f(verticalAlignmentValue) || (measureFlags and 0xc00000) == 8388608) or
                        (((measureFlags and 0xe000000) xor 0x6000000) > 67108864 && composer.f(horizontalArrangementValue) || (measureFlags and 0x6000000) == 67108864)
                val arrangementChanged: Boolean
                if ((((measureFlags and 0x70000000) xor 0x30000000) <= 536870912 || !composer.f(verticalArrangementValue)) &&
                    (measureFlags and 0x30000000) != 536870912
                ) {
                    arrangementChanged = false
                } else {
                    arrangementChanged = true
                }
                // The measure policy is rebuilt when any layout input reports a change, or when
                // the graphics context or inspection mode differ from the cached values.
                val measureChanged =
                    paramsChanged or arrangementChanged or composer.f(graphicsContext) or composer.g(notInspecting)
                var measureCached = composer.K()
                // On the reuse path the final* values still take the defaulted forms, so the
                // restart block below passes nulls for omitted parameters, as on the rebuild path.
                if (!measureChanged && measureCached !== empty) {
                    finalVerticalAlignment = verticalAlignmentValue
                    finalHorizontalArrangement = horizontalArrangementValue
                    finalHorizontalAlignment = horizontalAlignmentValue
                    finalVerticalArrangement = verticalArrangementValue
                } else {
                    finalVerticalArrangement = verticalArrangementValue
                    finalHorizontalArrangement = horizontalArrangementValue
                    finalHorizontalAlignment = horizontalAlignmentValue
                    finalVerticalAlignment = verticalAlignmentValue
                    val measurePolicy = u.o_2(
                        state, isVertical, contentPadding, reverseLayout, itemProvider,
                        finalVerticalArrangement, finalHorizontalArrangement, notInspecting, 0,
                        coroutineScope, graphicsContext, finalHorizontalAlignment, finalVerticalAlignment
                    )
                    composer.f0(measurePolicy)
                    measureCached = measurePolicy
                }
                val measure = measureCached as Q2.e_2
                val orientation = if (isVertical) X_2.Vertical else X_2.Horizontal
                val layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                    modifier.d(state.l).d(state.m),
                    itemProvider,
                    semanticState,
                    orientation,
                    userScrollEnabled,
                    reverseLayout
                )
                // Slot 7 (bits 22-24) is shifted 18 to bits 4-6 for the beyond-bounds test. That
                // slot was forced to the static pattern by the 0xc00000 above.
                val beyondBits = stateBits or ((dirtyAll shr 18) and 0x70)
                val beyondChanged =
                    (((beyondBits and 0xe) xor 6) > 4 && composer.f(state) || (beyondBits and 6) == 4) or
                        (((beyondBits and 0x70) xor 0x30) > 32 && composer.d(0))
                var beyondCached = composer.K()
                if (beyondChanged || beyondCached === empty) {
                    beyondCached = u.g_2(state, 0)
                    composer.f0(beyondCached)
                }
                val beyondBoundsState = beyondCached as u.g_2
                val layoutDirection = composer.k(g0_2.l) as T0.k_2
                LazyListContent(
                    itemProvider,
                    applyScrollable(
                        h_2.C(
                            layoutModifier, beyondBoundsState, state.o_3, reverseLayout, layoutDirection,
                            orientation, userScrollEnabled, composer,
                            0x200 or reverseBits or (dirtyAll and 0x380000)
                        ).d(state.n_3.i),
                        state,
                        orientation,
                        userScrollEnabled,
                        reverseLayout,
                        flingBehavior,
                        state.g,
                        composer
                    ),
                    state.p,
                    measure,
                    composer,
                    0
                )
                // itemCount is reset to 0 after composing, so the restart block passes 0.
                itemCount = 0
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = u.m_2(
                    modifier, state, contentPadding, reverseLayout, isVertical, flingBehavior, userScrollEnabled,
                    itemCount, finalHorizontalAlignment, finalVerticalArrangement, finalVerticalAlignment,
                    finalHorizontalArrangement, content, changed, changed1, defaults
                )
            }
        }

        /** Lazy column that scrolls to [targetIndex] once unless [keepPosition] is set. */
        @JvmStatic
        fun ScrollToIndexList(
            modifier: Z.q_2,
            keepPosition: Boolean,
            targetIndex: Int,
            scrollKey: Any?,
            contentPadding: k0_2,
            spacing: Float,
            content: Q2.c_2,
            composer: N.p_2,
            changed: Int
        ) {
            composer.X(1979455637)
            var dirty = if ((changed and 6) == 0) {
                (if (composer.f(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(keepPosition)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.d(targetIndex)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(scrollKey)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.f(contentPadding)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.c(spacing)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.h(content)) 1048576 else 524288)
            }
            if ((0x92493 and dirty) == 599186 && composer.B()) {
                composer.P()
            } else {
                // The list state below sits in a group keyed by keepPosition, which ties it to
                // that value.
                composer.T(-297734296, keepPosition)
                val listState = u.E_2.a(composer)
                composer.p(false)
                // Moves this function's dirty slots to the callee's slot layout. contentPadding
                // sits in slot 4 (bits 13-15), and shr 6 moves it to bits 7-9, the callee's third
                // slot. content sits in slot 6 (bits 19-21), and shl 6 moves it to bits 25-27, the
                // callee's ninth slot. Reordering parameters on either side means changing these
                // shifts.
                h_2.g(
                    modifier, listState, contentPadding, false, m_2.g(spacing), null, null, false, content, composer,
                    (dirty and 0xe) or ((dirty shr 6) and 0x380) or ((dirty shl 6) and 0xe000000), 232
                )
                // Index 0 never triggers a scroll, and neither do negative indexes or
                // keepPosition.
                if (!keepPosition && targetIndex > 0) {
                    val index: Int? = targetIndex
                    composer.V(-297725975)
                    val stateChanged = composer.f(listState)
                    var scrollCached = composer.K()
                    if (stateChanged || scrollCached === N.l_2.a) {
                        scrollCached = n2.w_2(listState, null)
                        composer.f0(scrollCached)
                    }
                    val scrollEffect = scrollCached as Q2.e_2
                    composer.p(false)
                    // listState, index and scrollKey all go to N.d_2.h, so a new scrollKey can
                    // start the scroll again for the same index.
                    N.d_2.h(listState, index, scrollKey, scrollEffect, composer)
                }
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = n2.v_2(modifier, keepPosition, targetIndex, scrollKey, contentPadding, spacing, content, changed)
            }
        }

        /** Reports size changes of the root view to [onSize]. */
        @JvmStatic
        fun RootViewSizeObserver(onSize: Q2.e_2, composer: N.p_2, changed: Int) {
            composer.X(553602937)
            val dirty = if ((changed and 6) == 0) (if (composer.h(onSize)) 4 else 2) or changed else changed
            if ((dirty and 3) == 2 && composer.B()) {
                composer.P()
            } else {
                val rootView = (composer.k(AndroidCompositionLocals_androidKt.f) as View).rootView
                val latestOnSize = N.d_2.S(onSize, composer)
                composer.V(-1134187089)
                // The effect block is rebuilt when the N.d_2.S holder or the root view changes.
                // N.d_2.c is keyed on the root view.
                val effectChanged = composer.f(latestOnSize) or composer.h(rootView)
                var effectCached = composer.K()
                if (effectChanged || effectCached === N.l_2.a) {
                    effectCached = j_2(rootView, latestOnSize, 0)
                    composer.f0(effectCached)
                }
                val effect = effectCached as Q2.c_2
                composer.p(false)
                N.d_2.c(rootView, effect, composer)
            }
            val scope = composer.t()
            if (scope != null) {
                // The restart block gets the caller's changed, not dirty.
                scope.d = E5(onSize, changed, 8)
            }
        }

        // Press-animated apply button. A disabled button gets the outline background and no shadow
        // layer.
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
            if ((dirtyAll and 0x2493) == 9362 && composer.B()) {
                composer.P()
            } else {
                val colors = composer.k(O_2.a) as K.M_2
                val darkTheme = g0.r.B(colors.n) < 0.5f
                composer.V(-991734679)
                val sourceCached = composer.K()
                val empty = N.l_2.a
                val interactionSource = (if (sourceCached === empty) b.b_2.o(composer) else sourceCached) as s.i_2
                composer.p(false)
                val pressed = Y2.a_2.H(interactionSource, composer, 6)
                // The face drops by 4 while pressed and enabled. The shadow layer below keeps its
                // offset, so the face moves over it.
                val pressOffset = n.g_2.a(
                    if (enabled && (pressed.value as Boolean)) 4f else 0f,
                    n.d_2.p(80, 0, null, 6),
                    "shop-apply-press",
                    composer
                )
                val shape = z.e_2.b(16f)
                val background = if (enabled) colors.d else colors.B
                val shadowColor = g0.r.d(if (darkTheme) 4282026496L else 4281103104L)
                // compact gives a 44-unit height, otherwise 48.
                val sizedModifier = androidx.compose.foundation.layout.c_2.h(
                    androidx.compose.ui.platform.a_2.a(modifier, "shop-apply"),
                    if (compact) 44f else 48f
                )
                composer.V(-991720114)
                // Slot 1 holds enabled. A value of 32 means it differs from the last composition,
                // so the semantics block is rebuilt.
                val enabledChanged = (dirtyAll and 0x70) == 32
                var semanticsCached = composer.K()
                if (enabledChanged || semanticsCached === empty) {
                    semanticsCached = M5(6, enabled)
                    composer.f0(semanticsCached)
                }
                val semantics = semanticsCached as Q2.c_2
                composer.p(false)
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
                if (composer.O_3 || composer.K() != outerKey) {
                    b.b_2.r(outerKey, composer, outerKey, setCompositeKey)
                }
                val setModifier = y0.j_2.d
                N.d_2.W(composer, setModifier, outerModifier)
                composer.V(-1665716624)
                // A disabled button draws no shadow layer, so it shows no raised edge.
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
            val scope = composer.t()
            if (scope != null) {
                scope.d = Y1.j_2(label, enabled, compact, onClick, modifier, changed)
            }
        }

        // Lays content out with a measure policy cached once for the slot. content receives its
        // own slot bits from the caller.
        @JvmStatic
        fun FillWidthLayout(content: V.b_2, composer: N.p_2, changed: Int) {
            composer.X(1295726533)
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
                // The arithmetic gives back the caller's content slot. 0x1b0 is masked away and
                // the trailing 6 is dropped by the later shr 6. Example: dirty and 0xe = 4 gives
                // contentFlags = 0x100 or 6 = 262, and (262 shr 6) and 0xe = 4.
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
                content.invoke(composer, Integer.valueOf((contentFlags shr 6) and 0xe))
                composer.p(true)
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = e0_2(content, changed, 2)
            }
        }

        // Slot chip with a minimum height of 44. Colour and border follow selected, and semantics
        // are rebuilt only when selected or enabled change.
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
                val sourceCached = composer.K()
                val interactionSource = (if (sourceCached === empty) b.b_2.o(composer) else sourceCached) as s.i_2
                composer.p(false)
                // Horizontal padding is 10 when compact and 14 otherwise. Vertical padding is
                // always 10.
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
                scope.d = j2.k_2(label, selected, enabled, compact, onClick, changed)
            }
        }

        // Shop root. It exits early, drawing nothing, when the feature isn't ready or the current
        // character can't be found.
        @JvmStatic
        fun ShopScreen(feature: j2.g_2, translate: Q2.c_2, composer: N.p_2, changed: Int) {
            composer.X(197855240)
            val dirty = if ((changed and 6) == 0) {
                (if (composer.h(feature)) 4 else 2) or changed
            } else {
                changed
            }
            val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.h(translate)) 32 else 16) else dirty
            if ((dirtyAll and 0x13) != 18 || !composer.B()) {
                val empty = N.l_2.a
                feature.c.h()
                // Each return path closes the group opened by composer.X through composer.t() and
                // registers its own restart block. A return without this would leave the group
                // open.
                if (!feature.k()) {
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = j2.i_2(feature, translate, changed, 0)
                    }
                    return
                }
                val navigator = O1.k_2.h("shop", composer)
                composer.V(1858573063)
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
                // The catalog is read once and its icon map kept in the slot. Later recompositions
                // reuse it. use closes the reader, and the stream under it, even when reading
                // throws. A missing asset throws out of composition.
                if (iconsCached === empty) {
                    val wardrobe = SvgWardrobe
                    val stream = context.assets.open("h5/wardrobe/catalog.json")
                    val reader = InputStreamReader(stream, Charsets.UTF_8)
                    val bufferedReader = BufferedReader(reader, 8192)
                    val catalogJson = bufferedReader.use { it.readText() }
                    iconsCached = wardrobe.catalog(catalogJson).icons
                    composer.f0(iconsCached)
                }
                @Suppress("UNCHECKED_CAST")
                val icons = iconsCached as Map<String, String>
                composer.p(false)
                val configuration = composer.k(AndroidCompositionLocals_androidKt.a) as Configuration
                val screenWidthDp = configuration.screenWidthDp
                // Example: 411x891 dp is portraitPhone only. 915x412 dp is shortScreen and
                // wideLandscape. 320x640 dp is portraitPhone and narrow. A screen 500 dp tall or
                // less is never narrow.
                val portraitPhone = screenWidthDp <= 600 && configuration.screenHeightDp >= 501
                val screenHeightDp = configuration.screenHeightDp
                val shortScreen = screenHeightDp <= 500
                val wideLandscape = screenWidthDp >= 640 && screenWidthDp > screenHeightDp
                val narrow = screenWidthDp < 359 && !shortScreen
                val colorsLocal = O_2.a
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
                for (candidate in feature.i()) {
                    if ((candidate as j2.a_2).a == feature.h()) {
                        character = candidate
                        break
                    }
                }
                // A feature whose current id, feature.h(), matches no character draws nothing and
                // exits the same way as above.
                if (character == null) {
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = j2.i_2(feature, translate, changed, 1)
                    }
                    return
                }
                val outfit = feature.f(feature.h())
                val pending = feature.i.value as j2.h_2?
                val slotLabels = E2.z_2.u0(
                    D2.g_2("head", "\u5e3d\u5b50"),
                    D2.g_2("face", "\u773c\u955c"),
                    D2.g_2("hand", "\u624b\u91cc\u62ff\u7684"),
                    D2.g_2("clothes", "\u670d\u88c5\u914d\u8272"),
                    D2.g_2("costume", "\u4e3b\u9898\u9020\u578b")
                )
                // With no pending item, the status names the character. Otherwise pending.e picks
                // between two phrases, and the item name follows after " · ".
                val status = if (pending == null) {
                    b.b_2.j(StringBuilder(), character.b, "\u7684\u5f53\u524d\u88c5\u626e")
                } else {
                    (if (pending.e) "\u6b63\u5728\u6362\u88c5" else "\u6b63\u5728\u8bd5\u7a7f") + " \u00b7 " + pending.b_3
                }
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
            val scope = composer.t()
            // The normal and skipped paths both end here and register the restart block with 2 as
            // its last argument.
            if (scope != null) {
                scope.d = j2.i_2(feature, translate, changed, 2)
            }
        }

        // Draws a character in a sized square. On the stage it can preview the pending item merged
        // into the current outfit. It opens a replaceable group and no restart scope, so it reruns
        // only with its caller.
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
            var stage = isStage
            val fallbackLabel = characterId
            composer.V(-664357084)
            // Bits 4 and 8 of defaults mark isStage and showPending as omitted, and both then fall
            // back to false.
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
            // The clip from h_2.v is applied on the stage and for "baboon". Only a non-baboon
            // character off the stage goes unclipped.
            val frameModifier = androidx.compose.foundation.layout.c_2.o(layerModifier, size)
                .d(if (stage) androidx.compose.ui.platform.a_2.a(layerModifier, "shop-stage") else layerModifier)
                .d(if (!stage && characterId != "baboon") layerModifier else h_2.v(layerModifier, z.e_2.a))
            composer.V(111240086)
            // "baboon" always gets stageColor. Other characters get colors F on the stage and
            // w_2.f off it.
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
            val mood = if (stage) {
                // Off the stage the mood is always "idle". On the stage "happy" becomes
                // "celebrating" for "baboon" only, and any other mood, including null, passes
                // through.
                if (feature.j.value as String? == "happy" && characterId == "baboon") "celebrating" else feature.j.value as String?
            } else {
                "idle"
            }
            val outfit: Outfit
            // Only with previewPending is the pending item merged in. Otherwise the saved outfit
            // for characterId is used, which can differ from the current feature.h().
            if (previewPending) {
                val pending = feature.i.value as j2.h_2?
                if (pending == null) {
                    outfit = feature.f(feature.h())
                } else {
                    // Apply the pending item on top of the current outfit; costumes and head/clothes exclude each other.
                    val json = v2.m_2().k(feature.f(feature.h())).f()
                    val slot = pending.c
                    val isCostume = slot == "costume"
                    val jsonNull = q_2.a
                    // Example: current outfit head "cap" with a pending clothes item "red". head
                    // stays "cap", the check below clears costume, and clothes becomes "red". A
                    // pending costume instead clears head and clothes and leaves face and hand as
                    // they were.
                    if (isCostume) {
                        json.j("head", jsonNull)
                        json.j("clothes", jsonNull)
                    }
                    if (E2.o_2.X(arrayOf("head", "clothes")).contains(slot)) {
                        json.j("costume", jsonNull)
                    }
                    // Written after the clearing steps, so the pending item always wins for its
                    // own slot.
                    json.m(slot, pending.a)
                    outfit = v2.m_2().e(json, Outfit::class.java) as Outfit
                }
            } else {
                outfit = feature.f(characterId)
            }
            val fill = androidx.compose.foundation.layout.c_2.c
            composer.V(1948566172)
            if (characterId == "baboon") {
                composer.V(1948567368)
                var layerCached = composer.K()
                if (layerCached === N.l_2.a) {
                    layerCached = e2.e_2(8)
                    composer.f0(layerCached)
                }
                val layerBlock = layerCached as Q2.c_2
                composer.p(false)
                // The layer block is built once without keys, and is applied only to the character
                // content, after frameModifier was built from the plain base.
                layerModifier = androidx.compose.ui.graphics.a_2.a(layerModifier, layerBlock)
            }
            composer.p(false)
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
            composer.p(true)
            composer.p(false)
        }

        /** Whether the item with [itemId] is currently worn in its slot of [outfit]. */
        @JvmStatic
        fun isItemWorn(feature: j2.g_2, outfit: Outfit, itemId: String): Boolean {
            var slot: String? = null
            for (candidate in feature.m()) {
                if ((candidate as j2.h_2).a == itemId) {
                    slot = candidate.c
                    break
                }
            }
            val worn: String?
            if (slot != null) {
                worn = when (slot) {
                    "face" -> outfit.face
                    "hand" -> outfit.hand
                    "head" -> outfit.head
                    "clothes" -> outfit.clothes
                    else -> outfit.costume
                }
            } else {
                // An item id absent from feature.m() is compared against the costume slot. Any
                // slot name other than the four listed also falls to costume.
                worn = outfit.costume
            }
            // An empty slot (null) never matches, so an item counts as worn only by exact id.
            return worn == itemId
        }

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
            // Checked in order. Landscape wins over shortScreen, which wins over narrow. Example:
            // a short narrow screen gets 140, not 132.
            val size = if (landscape) 96f else if (shortScreen) 140f else if (narrow) 132f else 208f
            ShopStage(feature, character, character.a, size, true, true, composer, 3456, 0)
            composer.p(false)
        }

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
                // Returns with the column closed when all five slots are null or blank, so no
                // reset button is shown for a bare outfit. The call before return closes the
                // groups the normal path closes at the end.
                if (!hasItem) {
                    A.k0_2.q(composer, false, true, false)
                    return
                }
                composer.V(748009147)
                val featureChanged = composer.h(feature)
                var resetCached = composer.K()
                if (featureChanged || resetCached === N.l_2.a) {
                    val reference = j2.t_2(0, feature, j2.g_2::class.java, "reset", "reset()V", 0, 0)
                    composer.f0(reference)
                    resetCached = reference
                }
                val resetFunction = resetCached as W2.e_2
                composer.p(false)
                val onReset = resetFunction as Q2.a_2
                // Reset is disabled while feature.g() is true. The same flag disables item clicks
                // in the grid.
                val enabled = !feature.g()
                K.p_2.a
                val colorsLocal = O_2.a
                val secondary = (composer.k(colorsLocal) as K.M_2).s
                val transparent = w_2.g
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

        // Lays out the slot picker, a hint line and the item cells in rows of three, with one
        // empty cell after the last item.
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
            FillWidthLayout(V.g_2.b(-1135149358, c4(character, feature, translate, slotLabels, compact), composer), composer, 6)
            val hint: String
            // The hint depends on the selected slot in feature.h. The "hand" text applies only to
            // "baboon". Other characters on "hand" get the general text.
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
            val source = feature.c()
            val items = ArrayList<j2.h_2?>(p_2.g0(source))
            for (item in source) {
                items.add(item as j2.h_2)
            }
            // A trailing empty cell stands for "more coming soon".
            val cells = E2.n_2.D0(items, q0.c_2.J(null))
            composer.V(1231666990)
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
                    // While a try-on is pending, only the pending item is highlighted, even if
                    // another item is worn. Without one, the worn item is highlighted.
                    if (pending != null) {
                        highlighted = (if (item != null) item.a else null) == pending.a
                    } else if (item != null && isItemWorn(feature, outfit, item.a)) {
                        highlighted = true
                    } else {
                        highlighted = false
                    }
                    val description: String?
                    if (item != null) {
                        // Text precedence is worn, then owned, then price. A worn item says it is
                        // worn even if item.e is false.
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
                    // Only the empty cell gets the dashed border drawn in outline. Item cells get
                    // a solid 2-unit border.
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
                    if (item != null) {
                        composer.V(1364626113)
                        var sourceCached = composer.K()
                        if (sourceCached === empty) {
                            sourceCached = b.b_2.o(composer)
                        }
                        val interactionSource = sourceCached as s.i_2
                        composer.p(false)
                        // Item clicks are disabled while feature.g() is true. The empty cell never
                        // gets a click handler.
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
                    // The empty "more soon" cell is taller (136) than item cells (112). The row
                    // layout then sizes its neighbours in the same row to match.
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
                        val icon = icons.get(item.a)
                        // An item with no icon in the catalog map shows no image, but its name and
                        // badge still appear.
                        if (icon != null) {
                            h_2.f(icon, androidx.compose.foundation.layout.c_2.o(base, 52f), composer, 48)
                        }
                        composer.p(false)
                    } else {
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
                    if (item != null) {
                        val worn = isItemWorn(feature, outfit, item.a)
                        val owned = item.e
                        val badgeText = translate.invoke(
                            if (worn) "\u5df2\u7a7f\u6234" else if (owned) "\u5df2\u62e5\u6709" else "\ud83c\udf4c " + item.d
                        ) as String
                        val badgeSize = a.a_2.e0(14)
                        val badgeWeight = t_2.l
                        val badgeColor: Long
                        // Colour and background depend only on item.e and not on worn. A worn item
                        // that isn't owned keeps the price colours while showing the worn text.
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
                // Pads a short last row with empty weighted boxes so its cells keep the same width
                // as full rows. Example: 4 items plus the trailing empty cell make 5 cells, in
                // rows of 3 and 2, so the second row gets one filler.
                val fillers = 3 - rowItems.size
                for (index in 0 until fillers) {
                    t.e_2.b(composer, rowScope.b(base, 1.0f, true))
                }
                composer.p(false)
                composer.p(true)
            }
            A.k0_2.q(composer, false, true, false)
        }

        @JvmStatic
        fun addBackCallback(dispatcher: b.D_2, owner: b.o_2?, onBack: Q2.c_2) {
            dispatcher.a(owner, b.E_2(onBack, true))
        }

        /** Feeds the pointer change and its history into the velocity tracker, resetting it on press and after long pauses. */
        @JvmStatic
        fun addPointerToTracker(tracker: t0.c_2, change: s0.r) {
            val pressedNow = s0.p_2.a(change)
            val yTracker = tracker.b
            val xTracker = tracker.a
            // A press starts a new gesture, so samples from earlier gestures are dropped before
            // this change is added. tracker.c is zeroed here, but a press only reaches the 40 ms
            // check below when s0.p_2.c is also true for this change.
            if (pressedNow) {
                E2.l_2.N0(xTracker.d)
                xTracker.e = 0
                E2.l_2.N0(yTracker.d)
                yTracker.e = 0
                tracker.c = 0L
            }
            val released = s0.p_2.c(change)
            val uptime = change.b
            if (!released) {
                // History samples go in before the current position so each axis tracker gets its
                // points in time order. A change with no history adds only its current position.
                val history = change.k ?: E2.v_2.a
                val size = history.size
                for (index in 0 until size) {
                    val sample = history.get(index) as s0.d_2
                    val sampleTime = sample.a
                    val samplePosition = sample.c
                    xTracker.a(f0.c_2.d(samplePosition), sampleTime)
                    yTracker.a(f0.c_2.e(samplePosition), sampleTime)
                }
                val position = change.l
                xTracker.a(f0.c_2.d(position), uptime)
                yTracker.a(f0.c_2.e(position), uptime)
            }
            // Checks the gap against the previous event's uptime, so tracker.c must stay unchanged
            // until after this check and be set only on the last line. Example: previous event at
            // 100 ms and this one at 150 ms gives a 50 ms gap, which is over 40, so both axis
            // trackers are cleared. This event's own samples were added above, so the clear
            // removes them too.
            if (s0.p_2.c(change) && uptime - tracker.c > 40L) {
                E2.l_2.N0(xTracker.d)
                xTracker.e = 0
                E2.l_2.N0(yTracker.d)
                yTracker.e = 0
                tracker.c = 0L
            }
            tracker.c = uptime
        }

        /** Indices that must stay composed: pinned items outside the beyond-bounds range plus that range itself. */
        @JvmStatic
        fun collectPinnedIndices(itemProvider: w.z_2, pinnedItems: w.H, beyondBounds: q.b_2): List<Int> {
            // Returns E2.v_2.a when there are neither intervals nor pinned items, so nothing is
            // allocated.
            if (!beyondBounds.a.l() && pinnedItems.a.isEmpty()) {
                return E2.v_2.a
            }
            val indices = ArrayList<Int>()
            val intervals = beyondBounds.a
            val hasIntervals = intervals.l()
            val range: V2.e_2
            if (hasIntervals) {
                V2.g_2.g
                if (intervals.k()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val content = intervals.a
                var minIndex = (content[0] as w.n_2).a
                val count = intervals.f
                if (count > 0) {
                    var position = 0
                    do {
                        val start = (content[position] as w.n_2).a
                        if (start < minIndex) {
                            minIndex = start
                        }
                        position++
                    } while (position < count)
                }
                // Interval starts must be non-negative. A negative start throws rather than
                // producing negative indices.
                if (minIndex < 0) {
                    throw IllegalArgumentException("negative minIndex")
                }
                if (intervals.k()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val endContent = intervals.a
                var maxIndex = (endContent[0] as w.n_2).b_3
                val endCount = intervals.f
                if (endCount > 0) {
                    var position = 0
                    do {
                        val end = (endContent[position] as w.n_2).b_3
                        if (end > maxIndex) {
                            maxIndex = end
                        }
                        position++
                    } while (position < endCount)
                }
                // Clamps to the last valid index. With zero items last becomes -1, so the range is
                // empty, but the pinned loop still runs.
                val last = Math.min(maxIndex, itemProvider.a() - 1)
                range = V2.g_2(minIndex, last, 1)
            } else {
                range = V2.g_2.g
            }
            val pinnedCount = pinnedItems.a.size
            for (index in 0 until pinnedCount) {
                val pinned = pinnedItems.get(index) as G
                val key = pinned.a
                val found = h_2.z(pinned.c.h(), key, itemProvider)
                val first = range.a
                // A pinned item is added only when it lies outside the range and inside 0 until
                // itemCount. Items inside the range are covered by the loop below, and stale keys
                // that resolve out of bounds are dropped. Example: intervals 3..5 and 4..9 with 8
                // items give range 3..7. A pinned item at 1 then yields [1, 3, 4, 5, 6, 7].
                if ((found > range.d || first > found) && found >= 0 && found < itemProvider.a()) {
                    indices.add(found)
                }
            }
            var current = range.a
            val last = range.d
            if (current <= last) {
                while (true) {
                    indices.add(current)
                    if (current == last) {
                        return indices
                    }
                    current++
                }
            }
            return indices
        }

        /** Creates a Handler whose messages are not forced through the vsync barrier. */
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // From API 28 e1.c_2.a is used.
            if (Build.VERSION.SDK_INT >= 28) {
                return e1.c_2.a(looper)
            }
            try {
                // Below API 28 the constructor taking a Looper, a Callback and a boolean is
                // reached by reflection, with true as the flag. If it can't be found or called, a
                // plain Handler(looper) is returned after a warning.
                return Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // An exception thrown inside the constructor itself is not swallowed.
                // RuntimeException and Error are rethrown as they are, and anything else is
                // wrapped.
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

        /** Parses a media type such as "text/plain; charset=utf-8". */
        @JvmStatic
        fun parseMediaType(value: String): j3.r {
            val typeSubtype = j3.r.e.matcher(value)
            if (!typeSubtype.lookingAt()) {
                throw IllegalArgumentException("No subtype found for: \"$value\"")
            }
            val locale = Locale.US
            // Locale.US keeps the lowercasing independent of the device locale. Parameter names
            // below keep their case.
            val type = typeSubtype.group(1).lowercase(locale)
            val subtype = typeSubtype.group(2).lowercase(locale)
            val parameterNamesAndValues = ArrayList<String?>()
            val parameter = j3.r.f.matcher(value)
            var start = typeSubtype.end()
            while (start < value.length) {
                parameter.region(start, value.length)
                if (!parameter.lookingAt()) {
                    throw IllegalArgumentException(
                        A.k0_2.k(
                            StringBuilder("Parameter is not formatted correctly: \"")
                                .append(value.substring(start))
                                .append("\" for: \""),
                            value,
                            '"'
                        )
                    )
                }
                val name = parameter.group(1)
                // A match without a name advances past it and adds nothing, so empty parameter
                // segments are skipped.
                if (name == null) {
                    start = parameter.end()
                    continue
                }
                var parameterValue = parameter.group(2)
                // When group 2 didn't match, group 3 is used.
                if (parameterValue == null) {
                    parameterValue = parameter.group(3)
                } else if (parameterValue.startsWith("'") && parameterValue.endsWith("'") && parameterValue.length > 2) {
                    parameterValue = parameterValue.substring(1, parameterValue.length - 1)
                }
                parameterNamesAndValues.add(name)
                // Names and values are stored alternately. "text/plain; charset=utf-8" yields type
                // "text", subtype "plain" and ["charset", "utf-8"].
                parameterNamesAndValues.add(parameterValue)
                start = parameter.end()
            }
            return j3.r(value, type, subtype, parameterNamesAndValues.toTypedArray())
        }

        /** Maps a single inset type bit to its index. */
        @JvmStatic
        fun typeIndex(type: Int): Int {
            // Accepts exactly one bit from 1 to 256 and returns its position. 16 gives 4. Zero,
            // combined bits and higher bits throw.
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
            // The query string is dropped before the suffix test, so a ".svg?v=2" link still
            // matches. Both tests are case-sensitive.
            return url.startsWith("https://storage.example/WordPictures/svg-gzip-v1/") &&
                url.substringBefore('?').endsWith(".svg")
        }
    }
}
