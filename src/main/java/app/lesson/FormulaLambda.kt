/*
 * Holds four composable bodies in one callable class and picks one by kind on each invoke. Every
 * body casts p2 to the composer and p3 to an Int of change bits. Kinds 0, 1 and the last add bit 4
 * or 2 from composer.f on p1 when the bits in mask 6 are clear. They then call composer.P instead
 * of drawing when those bits masked by 0x13 equal 18 and composer.B() is true. Kind 0 builds a
 * boot screen with content as its text, kind 1 passes a mood string to the avatar lambda in
 * content, kind 2 lays out chips for a FormulaRow, and any other kind draws a gradient bar offset
 * by a score. color feeds the colour helpers in kinds 0, 2 and the last, but kind 1 only compares
 * it with 1300.
 */
package app.lesson

import app.composables.findScreenState
import app.composables.renderScreenLayout
import app.map.interaction.rememberOutfitState
import app.map.interaction.withBackground
import app.map.interaction.withFocusScroll
import com.dalrenex.talk.core.grammar.FormulaRow

/**
 * Composable lambda bodies sharing one class; [kind] selects the body:
 * 0 = boot screen column, 1 = mood avatar, 2 = formula row chips, else = progress track.
 */
class FormulaLambda(
    val content: Any?,
    val color: Long,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Takes the same fields with color first; the swapped parameter types keep the two signatures
     * distinct, so either argument order builds an equal instance.
     */
    constructor(color: Long, content: Any?, kind: Int) : this(content, color, kind)

    /**
     * Each argument is cast by kind, so passing arguments that do not fit the chosen kind fails
     * with ClassCastException.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as t.v_2
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                // Example: changed 16 with composer.f false gives dirty 18, which meets the check
                // below. Changed 6 keeps its bits as they are, and composer.f is not called.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
                // composer.B() is only asked when bit 0x10 and bit 2 are set and bit 1 is clear;
                // in every other case the body runs.
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.layout.c_2.j(
                            withFocusScroll(
                                androidx.compose.foundation.layout.c_2.c,
                                rememberOutfitState(composer),
                            ),
                            scope.a(),
                            0.0f, 2,
                        ),
                        20.0f, 32.0f,
                    )
                    val alignment = Z.b_2.q
                    val measurePolicy = t.w_2.a(t.m_2.e, alignment, composer, 54)
                    // Both are read before the node is emitted at composer.Z(); keyHash is
                    // compared with composer.K() below.
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = Z.a_2.d(composer, modifier)
                    val factory = y0.j_2.b
                    // Emit the layout node, creating it only while inserting.
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, measurePolicy)
                    N.d_2.W(composer, y0.j_2.e, localMap)
                    val setKeyHash = y0.j_2.g
                    // The key hash is written while inserting, or when composer.K() no longer
                    // matches keyHash, so an unchanged node skips the write.
                    if (composer.O_3 || composer.K() != keyHash) {
                        b.b_2.r(keyHash, composer, keyHash, setKeyHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, materialized)
                    // content must be a String here; any other value throws at this call, after
                    // the node has already been started.
                    renderScreenLayout(
                        findScreenState("boot", composer),
                        V.g_2.b(-2007881304, TalkTitleContent(color), composer),
                        V.g_2.b(-1757780025, FaintInkTextLambda(content as String, color), composer),
                        null,
                        composer,
                        432,
                        8,
                    )
                    // Called after the screen layout, so it follows the node started at
                    // composer.Z().
                    composer.p(true)
                }
            }
            1 -> {
                val modifier = p1 as Z.q_2
                val composer = p2 as N.p_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(modifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    // Example: color 1000 gives "surprised", while color 1300 or more gives
                    // "idle".
                    val mood = if (color < 1300L) "surprised" else "idle"
                    @Suppress("UNCHECKED_CAST")
                    val avatar = content as (String, Z.q_2, N.p_2, Int) -> Any?
                    avatar.invoke(mood, modifier, composer, (changed shl 3) and 0x70)
                }
            }
            2 -> {
                p1 as t.U_2
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                // Kind 2 never asks composer.f about p1; the body runs unless bit 0x10 is set with
                // bit 0x01 clear and composer.B() is true.
                if ((changed and 0x11) != 16 || !composer.B()) {
                    // Every V call here is matched by a p(false) on each path. The per-block call
                    // at 101 is closed whether or not a plus sign is drawn.
                    composer.V(-1377880825)
                    val row = content as FormulaRow
                    // An empty blocks list emits no chips, only the outer V and p pair.
                    for (block in row.blocks) {
                        composer.V(-1377880016)
                        if (block.plus) {
                            K.f2_2.b(
                                "+", null, (composer.k(K.O_2.a) as K.M_2).s, 0L, null, M0.t_2.m, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034,
                            )
                        }
                        composer.p(false)
                        val text = block.text
                        val font = AppFonts.uiFont
                        val weight = M0.t_2.l
                        composer.V(-1377873248)
                        // Key blocks use color for their text and g0.w_2.b(0.16f, color) for their
                        // fill; other blocks take q and F from the theme read through K.O_2.a.
                        val chipFg = if (block.key) color else (composer.k(K.O_2.a) as K.M_2).q
                        composer.p(false)
                        composer.V(-1377869478)
                        val chipBg = if (block.key) {
                            g0.w_2.b(0.16f, color)
                        } else {
                            (composer.k(K.O_2.a) as K.M_2).F
                        }
                        composer.p(false)
                        val corner = 10.0f
                        K.f2_2.b(
                            text,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(Z.n_2.a, chipBg, z.e_2.b(corner)),
                                corner, 5.0f,
                            ),
                            chipFg, 0L, null, weight, font, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 1769472, 0, 130968,
                        )
                    }
                    composer.p(false)
                    // With an empty rhs nothing follows the blocks; otherwise "=" and an rhs chip
                    // are drawn, and the chip passes 0L as its text colour.
                    if (row.rhs.length > 0) {
                        val colorScheme = K.O_2.a
                        K.f2_2.b(
                            "=", null, (composer.k(colorScheme) as K.M_2).s, 0L, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066,
                        )
                        val rhs = row.rhs
                        val font = AppFonts.uiFont
                        val weight = M0.t_2.l
                        val chipBg = (composer.k(colorScheme) as K.M_2).F
                        val corner = 10.0f
                        K.f2_2.b(
                            rhs,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(Z.n_2.a, chipBg, z.e_2.b(corner)),
                                corner, 5.0f,
                            ),
                            0L, 0L, null, weight, font, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 1769472, 0, 130972,
                        )
                    }
                } else {
                    composer.P()
                }
            }
            else -> {
                val constraints = p1 as t.v_2
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(constraints)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    // Both values scale the same constraints.b(): with b() 50 and score 0.5,
                    // trackHeight is 22 and rawValue is 25.
                    val trackHeight = constraints.b() * 0.44f
                    val containerMaxHeight = constraints.b()
                    // content must hold a numeric f.value; any Number works because it is
                    // converted to Float.
                    val score = ((content as n.F).f.value as Number).toFloat()
                    val rawValue = score * containerMaxHeight

                    val trackMod = withBackground(
                        androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.c_2.r(
                                androidx.compose.foundation.layout.c_2.c(Z.n_2.a, 1.0f),
                                trackHeight,
                            ),
                            rawValue,
                            0.0f, 2,
                        ),
                        z.e_2.b(999),
                    )

                    // The gradient runs from g0.w_2.b(0.72f, color) through color to
                    // g0.w_2.b(0.78f, color).
                    val colors = listOf(
                        g0.w_2(g0.w_2.b(0.72f, color)),
                        g0.w_2(color),
                        g0.w_2(g0.w_2.b(0.78f, color)),
                    )

                    t.r.a(
                        androidx.compose.foundation.a_2.a(trackMod, g0.O_2.b(colors), null, 6),
                        composer,
                        0,
                    )
                }
            }
        }
        // Unit is returned for every kind, including the paths that call composer.P.
        return Unit
    }
}
