/*
 * Draws one frame of a combo celebration from elapsedMillis: a confetti layer and a pill-shaped
 * badge that shows combo.n between two fixed label texts. Confetti appears only when isReduced is
 * false, burst.confetti is non-empty and fewer than 2800 ms have passed. Each piece interpolates
 * between its key frames and is drawn by kind as a circle, ribbon, rect, SVG icon or text glyph.
 * The badge stays while elapsedMillis is below combo.duration, and its opacity, scale and rise are
 * timed over 1000 ms, or 1300 ms when isWide. No clock is read here, so the picture changes only
 * when the object is invoked with a different elapsedMillis.
 */
package app.book.ui

import K.f2_2
import android.graphics.Color
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import app.ui.AppFonts
import app.ui.ComboBadgeBackground
import app.ui.ComboSlotContent
import app.ui.SemanticsBlock
import com.dalrenex.talk.core.booklearning.BookComboBurst
import kotlin.math.floor

/**
 * Every input is read-only. elapsedMillis is the only time source for both the confetti and the
 * badge, and isWide switches the sizes, colors and intro timing between two variants. onDismiss is
 * used only on the wide layout, inside the badge's icon slot.
 */
class CelebrationOverlay(
    val isReduced: Boolean,
    val burst: BookComboPresentation,
    val elapsedMillis: Long,
    val combo: BookComboBurst,
    val isWide: Boolean,
    val density: T0.b_2,
    val onDismiss: Q2.g_2,
) : (t.v_2, N.p_2, Int) -> Unit {
    override fun invoke(scope: t.v_2, composer: N.p_2, changed: Int) {
        // When changed has neither of the bits in 6 set, composer.f(scope) decides whether 4 or 2
        // is added; otherwise changed is used as it is. For example, changed 0 with f returning
        // true gives dirty 4.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
        // Only when dirty masked with 0x13 is exactly 18 and composer.B() returns true does the
        // method call composer.P() and draw nothing. Any other combination runs the full body.
        if ((dirty and 0x13) == 18 && composer.B()) {
            composer.P()
        } else {
            // Width taken from the scope. The confetti uses half of it, so each piece's left
            // offset counts from the horizontal center.
            val maxWidth = scope.b()
            // This group key is paired with the composer.p(false) placed after the isReduced
            // block, so the pair is balanced whether or not confetti is drawn.
            composer.V(2107832296)
            val contentAlignment = Z.b_2.a
            val empty = N.l_2.a
            val modifier = Z.n_2.a
            // With isReduced true no confetti is drawn at all. Further down, the badge then keeps
            // opacity 1, scale 1 and no rise.
            if (!isReduced) {
                val pieces = burst.confetti
                // The 2800 ms cutoff is fixed and ignores each piece's delay and duration, so a
                // piece still mid-flight at that moment disappears together with the whole layer.
                if (pieces.isNotEmpty() && elapsedMillis < 2800L) {
                    val areaModifier = androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.c_2.f(modifier, 1.0f), 0.64f
                    )
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    val alignedArea = Z1.h_2.w(boxScope.a(areaModifier, Z.b_2.k))
                    composer.V(2107836171)
                    var areaSemantics = composer.K()
                    // No change flags are checked here. SemanticsBlock(1) is built and passed to
                    // composer.f0 only while the value read back equals the empty marker. The
                    // badge uses the same pattern with SemanticsBlock(2).
                    if (areaSemantics === empty) {
                        areaSemantics = SemanticsBlock(1)
                        composer.f0(areaSemantics)
                    }
                    composer.p(false)
                    val areaBox = F0.l_2.a(alignedArea, areaSemantics as (Any?) -> Unit)
                    val areaPolicy = t.r.e(contentAlignment, false)
                    val areaKeyHash = composer.P
                    val areaLocals = composer.m()
                    val areaMaterialized = Z.a_2.d(composer, areaBox)
                    val nodeFactory = y0.j_2.b
                    // The same open sequence repeats below for the badge box, its row and the wide
                    // icon box. It calls Z(), then l(nodeFactory) or i0() depending on O_3, then W
                    // with the measure policy, the locals, the key hash and the modifier, in that
                    // order. b.b_2.r runs only when O_3 is true or K() differs from the key hash.
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, areaPolicy)
                    N.d_2.W(composer, y0.j_2.e, areaLocals)
                    val setKeyHash = y0.j_2.g
                    if (composer.O_3 || composer.K() != areaKeyHash) {
                        b.b_2.r(areaKeyHash, composer, areaKeyHash, setKeyHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, areaMaterialized)
                    composer.V(253600095)
                    // Pieces are drawn in list order, each with its own layer lambda and a group
                    // key per kind. pieceColor is computed for every piece, but the icon branch
                    // does not use it.
                    for (piece in pieces) {
                        // Each piece has 13 key frames; the progress picks a pair and interpolates between them.
                        val scaled = a.a_2.K((elapsedMillis - piece.delay) / piece.duration, 0.0, 1.0) * 12
                        // The time since piece.delay, divided by piece.duration, is clamped to
                        // 0..1 before scaling, so a piece whose delay has not yet passed stays on
                        // frame 0. Example: delay 200, duration 1000 and elapsed 700 give 0.5,
                        // scaled 6.0, frameIndex 6 and localProgress 0.
                        var frameIndex = floor(scaled).toInt()
                        // At the end of a piece's run scaled is 12.0 and floor gives 12. Capping
                        // the index at 11 keeps frames[frameIndex + 1] at index 12 and yields
                        // localProgress 1.0, so the last pair ends exactly on frames[12].
                        if (frameIndex > 11) {
                            frameIndex = 11
                        }
                        // Fraction within the chosen pair, used for all five interpolated values.
                        // For example, scaled 7.25 gives frameIndex 7 and 0.25.
                        val localProgress = (scaled - frameIndex).toFloat()
                        val frame = piece.frames[frameIndex]
                        val next = piece.frames[frameIndex + 1]
                        val x = lerp(frame.x.toFloat(), next.x.toFloat(), localProgress)
                        val y = lerp(frame.y.toFloat(), next.y.toFloat(), localProgress)
                        val spin = lerp(frame.spin.toFloat(), next.spin.toFloat(), localProgress)
                        val scaleValue = lerp(frame.scale.toFloat(), next.scale.toFloat(), localProgress)
                        val opacityValue = lerp(frame.opacity.toFloat(), next.opacity.toFloat(), localProgress)
                        val size = piece.size.toFloat()
                        // An empty color string falls back to g0.w_2.g, the same color the text
                        // glyphs use for kinds other than flower and star.
                        val colorText = piece.color.takeIf { it.isNotEmpty() }
                        val pieceColor = if (colorText != null) g0.r.c(Color.parseColor(colorText)) else g0.w_2.g
                        // Horizontal position is half of maxWidth plus piece.left. Icons subtract
                        // 30, half of the 60 passed with the icon's modifier. Example: maxWidth
                        // 400 and left -50 give 150 for a shape and 120 for an icon.
                        val left = maxWidth / 2f + piece.left - (if (piece.kind == "icon") 30f else 0f)
                        val placed = androidx.compose.foundation.layout.a_2.i(boxScope.a(modifier, Z.b_2.j), left, 24f)
                        composer.V(874961277)
                        val layerDensity = density
                        val layerChanged = composer.f(layerDensity) or composer.c(x) or composer.c(y) or
                            composer.c(spin) or composer.c(scaleValue) or composer.c(opacityValue)
                        var layer = composer.K()
                        // The layer lambda is rebuilt only when density or one of the five
                        // animated values reports a change, or when the stored value is still the
                        // empty marker. The badge's layer and background follow the same pattern
                        // with their own inputs.
                        if (layerChanged || layer === empty) {
                            layer = MultiDimenScope(layerDensity, spin, scaleValue, opacityValue, x, y)
                            composer.f0(layer)
                        }
                        composer.p(false)
                        val pieceModifier = androidx.compose.ui.graphics.a_2.a(placed, layer as (Any?) -> Unit)
                        // Kinds are matched as exact strings. Circle, ribbon, rect and icon each
                        // have their own branch, and every other kind, including flower, star and
                        // unknown ones, is drawn as its label text.
                        when (piece.kind) {
                            "circle" -> {
                                // A circle gets 0.9 × size, so size 20 gives 18.
                                composer.V(874977190)
                                t.r.a(
                                    androidx.compose.foundation.a_2.b(
                                        androidx.compose.foundation.layout.c_2.o(pieceModifier, size * 0.9f),
                                        pieceColor,
                                        z.e_2.a
                                    ),
                                    composer,
                                    0
                                )
                                composer.p(false)
                            }
                            "ribbon" -> {
                                // A ribbon passes 0.45 × size and 1.5 × size with z.e_2.b(999), so
                                // size 20 gives 9 and 30.
                                composer.V(874973093)
                                t.r.a(
                                    androidx.compose.foundation.a_2.b(
                                        androidx.compose.foundation.layout.c_2.p(pieceModifier, 0.45f * size, size * 1.5f),
                                        pieceColor,
                                        z.e_2.b(999)
                                    ),
                                    composer,
                                    0
                                )
                                composer.p(false)
                            }
                            "icon" -> {
                                // Icon pieces ignore size and pieceColor. They always use the
                                // fixed 60 and the bundled combo-icon.svg asset.
                                composer.V(1354590703)
                                val iconSize = androidx.compose.foundation.layout.c_2.o(pieceModifier, 60f)
                                val circle = z.e_2.a
                                val iconBackground = androidx.compose.foundation.a_2.b(
                                    Z1.h_2.v(Y2.a_2.d0(iconSize, 8f, circle, 28), circle),
                                    g0.r.d(4294956651L),
                                    g0.r.a
                                )
                                val border = 3f
                                val iconModifier = androidx.compose.foundation.layout.a_2.l(
                                    Y2.o_2.G(iconBackground, border, g0.w_2.c, circle),
                                    border
                                )
                                val fit = w0.i_2.a
                                A1.z_2.c(
                                    "file:///android_asset/h5/ui/combo-icon.svg", null, iconModifier,
                                    Z.i_2(0.0f, -0.6f), fit, 0.0f, null, composer, 1572918, 3992
                                )
                                composer.p(false)
                            }
                            "rect" -> {
                                // A rect passes size and 0.7 × size with z.e_2.b(2f), so size 20
                                // gives 20 and 14.
                                composer.V(874969275)
                                t.r.a(
                                    androidx.compose.foundation.a_2.b(
                                        androidx.compose.foundation.layout.c_2.p(pieceModifier, size, 0.7f * size),
                                        pieceColor,
                                        z.e_2.b(2f)
                                    ),
                                    composer,
                                    0
                                )
                                composer.p(false)
                            }
                            else -> {
                                composer.V(1354885978)
                                val label = piece.label
                                val fontFamily = AppFonts.primary
                                val weight = M0.t_2.m
                                // Font size and line height are both 1.6 × size, so size 15 gives
                                // 24 for each.
                                val glyphSize = size * 1.6f
                                val fontSize = a.a_2.n0(glyphSize, 4294967296L)
                                val lineHeight = a.a_2.n0(glyphSize, 4294967296L)
                                // Only flower and star get their own text colors. Any other kind
                                // that reaches this branch uses g0.w_2.g.
                                val textColor = when (piece.kind) {
                                    "flower" -> g0.r.d(4293675161L)
                                    "star" -> g0.r.d(4294626325L)
                                    else -> g0.w_2.g
                                }
                                f2_2.b(
                                    label, pieceModifier, textColor, fontSize, null, weight, fontFamily, 0L, null, null,
                                    lineHeight, 0, false, 0, 0, null, null, composer, 1769472, 0, 129936
                                )
                                composer.p(false)
                            }
                        }
                    }
                    // These two calls pair with composer.V(253600095) before the loop and with the
                    // Z() that opened the confetti box.
                    composer.p(false)
                    composer.p(true)
                }
            }
            composer.p(false)
            // The badge's lifetime follows combo.duration, not the intro window. If combo.duration
            // is longer than 1000 ms, or 1300 ms when wide, intro stays clamped at 1 for the
            // remaining frames.
            if (elapsedMillis < combo.duration) {
                // Example: elapsed 650 gives intro 0.65 on a narrow layout and 0.5 on a wide one,
                // while elapsed 1500 clamps to 1 on either.
                val intro = a.a_2.L(elapsedMillis / (if (isWide) 1300.0f else 1000.0f), 0.0f, 1.0f)
                // Opacity has three phases. Below 0.18 it comes from fractionBetween over 0..0.18,
                // from 0.18 through 0.8 it is 1, and above 0.8 it is one minus fractionBetween
                // over 0.8..1. For example, intro 0.5 gives 1.
                val opacity = when {
                    isReduced -> 1f
                    intro < 0.18f -> fractionBetween(intro, 0f, 0.18f)
                    intro <= 0.8f -> 1f
                    else -> 1 - fractionBetween(intro, 0.8f, 1f)
                }
                // Scale is lerped from 0.4 to 1.12 over intro 0..0.18, then from 1.12 back to 1
                // over 0.18..0.3, and stays at 1 from 0.3 on.
                val scale = when {
                    isReduced -> 1f
                    intro < 0.18f -> lerp(0.4f, 1.12f, fractionBetween(intro, 0f, 0.18f))
                    intro < 0.3f -> lerp(1.12f, 1f, fractionBetween(intro, 0.18f, 0.3f))
                    else -> 1f
                }
                // The rise is fractionBetween(intro, 0.3, 1) times 0.4, and it goes into
                // MultiDimenScope2 together with scale and opacity. isReduced pins it at 0.
                val translateUp = if (isReduced) 0f else fractionBetween(intro, 0.3f, 1f) * 0.4f
                val emojiSize = if (isWide) a.a_2.e0(33) else a.a_2.d0(25.5)
                // Badge height is built from three parts. The emoji size is converted through
                // density.r0 and combined by a.a_2.G with 44 when wide or 0 when narrow, then 18
                // is added when wide or 12 when narrow. The same emojiSize serves as the emoji
                // text's line height below.
                val emojiHeight = a.a_2.G(density.r0(emojiSize), if (isWide) 44f else 0f) + (if (isWide) 18 else 12)
                // The outer box starts full width. a_2.j receives 0 and a share of scope.a(): 0.32
                // of it when wide and 0.27 when narrow, so scope.a() of 1000 gives 320 or 270.
                val outerModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.c_2.f(modifier, 1.0f),
                    0.0f,
                    scope.a() * (if (isWide) 0.32f else 0.27f),
                    1
                )
                val outerPolicy = t.r.e(Z.b_2.d, false)
                val outerKeyHash = composer.P
                val outerLocals = composer.m()
                val outerMaterialized = Z.a_2.d(composer, outerModifier)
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
                val setKeyHash = y0.j_2.g
                if (composer.O_3 || composer.K() != outerKeyHash) {
                    b.b_2.r(outerKeyHash, composer, outerKeyHash, setKeyHash)
                }
                val setModifier = y0.j_2.d
                N.d_2.W(composer, setModifier, outerMaterialized)
                // The accent color goes only to ComboBadgeBackground. The accent and isWide are
                // the two inputs checked before that draw lambda is rebuilt.
                val accent = g0.r.d(if (isWide) 4291968012L else 4292438546L)
                val pill = z.e_2.b(999)
                composer.V(253699414)
                val layerChanged = composer.c(translateUp) or composer.c(scale) or composer.c(opacity)
                var badgeLayer = composer.K()
                if (layerChanged || badgeLayer === empty) {
                    badgeLayer = MultiDimenScope2(translateUp, scale, opacity)
                    composer.f0(badgeLayer)
                }
                composer.p(false)
                val layered = androidx.compose.ui.graphics.a_2.a(modifier, badgeLayer as (Any?) -> Unit)
                composer.V(253703562)
                var badgeSemantics = composer.K()
                if (badgeSemantics === empty) {
                    badgeSemantics = SemanticsBlock(2)
                    composer.f0(badgeSemantics)
                }
                composer.p(false)
                val merged = F0.l_2.b(layered, true, badgeSemantics as (Any?) -> Unit)
                // Only wide badges get a ShadowGraphicsLayerElement, with elevation 11, the pill
                // shape and equal ambient and spot colors. Narrow badges pass the bare modifier
                // into merged.d.
                val shadow: Z.q_2 = if (isWide) {
                    val elevation = 11f
                    val ambientColor = g0.r.c(1509906975)
                    val spotColor = g0.r.c(1509906975)
                    if (elevation.compareTo(0f) > 0) {
                        ShadowGraphicsLayerElement(elevation, pill, false, ambientColor, spotColor)
                    } else {
                        modifier
                    }
                } else {
                    modifier
                }
                val shadowed = merged.d(shadow)
                composer.V(253709540)
                val drawChanged = composer.e(accent) or composer.g(isWide)
                var badgeDraw = composer.K()
                if (drawChanged || badgeDraw === empty) {
                    badgeDraw = ComboBadgeBackground(accent, isWide)
                    composer.f0(badgeDraw)
                }
                composer.p(false)
                val drawn = androidx.compose.ui.draw.a_2.a(shadowed, badgeDraw as (Any?) -> Unit)
                // Each layout has two gradient stops. They run from (0, 0) to a point whose y is
                // Float.POSITIVE_INFINITY and are drawn with the same pill shape as the shadow.
                val gradientColors = if (isWide) {
                    listOf(g0.w_2(g0.r.d(4294942490L)), g0.w_2(g0.r.d(4294924831L)))
                } else {
                    listOf(g0.w_2(g0.r.d(4294946890L)), g0.w_2(g0.r.d(4294937130L)))
                }
                val gradientStart = Y2.a_2.k(0.0f, 0.0f)
                val gradientEnd = Y2.a_2.k(0.0f, Float.POSITIVE_INFINITY)
                val badgeModifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.layout.c_2.h(
                        androidx.compose.foundation.a_2.a(drawn, g0.H(gradientColors, null, gradientStart, gradientEnd, 0), pill, 4),
                        emojiHeight
                    ),
                    if (isWide) 16f else 11f,
                    0.0f,
                    if (isWide) 20f else 14f,
                    0.0f,
                    10
                )
                val rowPolicy = t.p0_2.b(t.m_2.g(6f), Z.b_2.n, composer, 54)
                val rowKeyHash = composer.P
                val rowLocals = composer.m()
                val rowMaterialized = Z.a_2.d(composer, badgeModifier)
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, setMeasurePolicy, rowPolicy)
                N.d_2.W(composer, setLocals, rowLocals)
                if (composer.O_3 || composer.K() != rowKeyHash) {
                    b.b_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                N.d_2.W(composer, setModifier, rowMaterialized)
                composer.V(875059699)
                // Only wide badges get an icon box, built from 48 and 44, that holds slot content
                // made from ComboSlotContent with onDismiss and elapsedMillis. A narrow badge
                // begins directly with the emoji.
                if (isWide) {
                    val iconWidth = androidx.compose.foundation.layout.c_2.r(modifier, 48f)
                    val iconHeight = 44f
                    val iconBox = androidx.compose.foundation.layout.c_2.h(iconWidth, iconHeight)
                    val iconPolicy = t.r.e(contentAlignment, false)
                    val iconKeyHash = composer.P
                    val iconLocals = composer.m()
                    val iconMaterialized = Z.a_2.d(composer, iconBox)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, setMeasurePolicy, iconPolicy)
                    N.d_2.W(composer, setLocals, iconLocals)
                    if (composer.O_3 || composer.K() != iconKeyHash) {
                        b.b_2.r(iconKeyHash, composer, iconKeyHash, setKeyHash)
                    }
                    N.d_2.W(composer, setModifier, iconMaterialized)
                    S2.a_2.v(
                        androidx.compose.foundation.layout.c_2.o(modifier, iconHeight),
                        0L,
                        V.g_2.b(-31353653, ComboSlotContent(onDismiss, elapsedMillis, 1), composer),
                        composer,
                        390,
                        2
                    )
                    composer.p(true)
                }
                // Pairs with composer.V(875059699), so it also runs for narrow badges, where the
                // icon branch is skipped.
                composer.p(false)
                // The emoji text size is 22 when wide or 17 when narrow, with emojiSize as its
                // line height.
                f2_2.b(
                    "\uD83D\uDD25", null, 0L, a.a_2.e0(if (isWide) 22 else 17), null, null, null, 0L, null, null,
                    if (isWide) a.a_2.e0(33) else a.a_2.d0(25.5), 0, false, 0, 0, null, null, composer, 6, 0, 130038
                )
                val fontFamily = AppFonts.primary
                val labelSize = if (isWide) a.a_2.e0(19) else a.a_2.e0(15)
                val labelLineHeight = a.a_2.d0(if (isWide) 28.5 else 22.5)
                val weight = M0.t_2.m
                val white = g0.w_2.c
                val shadowColor = g0.r.c(1503012864)
                val shadowOffset = Y2.a_2.k(0.0f, density.T(1))
                val textShadow = g0.V_2(shadowColor, shadowOffset, 0.0f)
                // labelStyle is shared by both fixed texts and is the base copied for the count,
                // which changes only color, size and line height.
                val labelStyle = H0.K_2(
                    white, labelSize, weight, fontFamily, null, 0L, textShadow, 0, labelLineHeight, null, null, 16637912
                )
                f2_2.b(
                    "连对", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer,
                    6, 0, 65534
                )
                // combo.n is shown as plain decimal text between the two fixed labels, at 26 when
                // wide or 20 when narrow for both size and line height.
                val countText = combo.n.toString()
                val countSize = if (isWide) a.a_2.e0(26) else a.a_2.e0(20)
                val countLineHeight = if (isWide) a.a_2.e0(26) else a.a_2.e0(20)
                f2_2.b(
                    countText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    H0.K_2.a(labelStyle, g0.r.d(4294964144L), countSize, null, null, 0L, 0, countLineHeight, null, null, 16646140),
                    composer, 0, 0, 65534
                )
                f2_2.b(
                    "题！", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer,
                    6, 0, 65534
                )
                // The first call pairs with the row's Z() and the second with the outer box's Z().
                composer.p(true)
                composer.p(true)
            }
        }
    }
}
