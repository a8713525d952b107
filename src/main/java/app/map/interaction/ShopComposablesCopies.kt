// Members that R8 merged into ShopComposables (ShopComposables.kt beside this file) from libraries
// (Compose's lazy list and gestures, okhttp, coroutines) and from other screens' composables. They stay
// out of the build: the shop does not use them, and they call library internals and other screens'
// lambdas (N1.*, A.k_2, o.*, w.*) that are not there.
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

abstract class ShopComposablesCopies {

    abstract fun onEvent(event: g_2)

    companion object {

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
        fun buildTextModel(
            owner: D2_2,
            key: String,
            value: String,
            enabled: Boolean,
            amount: Float,
            continuation: J2.c_2
        ): Any? = E2_2.F1(owner.a, key, value, enabled, amount, 0.0, null, continuation, 32)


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
    }
}
