/*
 * Draws five screen pieces from one function object: a reading step with a step pill, a status
 * line and stars; a text-input row; a coin receipt card; a set of word chips; and a row of letter
 * slots. Each secondary constructor fixes kind and packs its arguments into the shared content,
 * resolver, payload and showTranslation fields. The single invoke entry point reads kind and
 * dispatches to one render method, which casts those fields back to their real types. Every render
 * method first checks a change mask and may return early. It then emits layout nodes through the
 * composer using one repeated open-node sequence, and caches click, draw and semantics lambdas
 * keyed on their inputs. The field types are erased, so a constructor and its render method must
 * agree on what each field holds, or the casts throw.
 */
package app.book.ui

import android.graphics.Paint
import androidx.compose.foundation.layout.FillElement
import app.effects.ModifierBlocks
import app.theme.AppFonts
import app.theme.CallbackActions
import app.translation.SlotSemantics
import app.words.TranslationKt
import app.translation.WordTapActions
import app.words.ui.TalkComposables
import app.words.ui.WordCardsKt
import com.dalrenex.talk.core.booklearning.BookReadView
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.ReceiptPosition
import com.dalrenex.talk.core.weekly.WeeklyActionRunner
import com.dalrenex.talk.core.words.LetterSlot
import com.dalrenex.talk.core.words.WordRelation
import K.M_2
import K.f2_2

/**
 * Composable content for the reading, input, weekly receipt and word screens, selected by [kind].
 */
class WordScreenContent private constructor(
    val kind: Int,
    val colors: M_2,
    val content: Any?,
    val resolver: Function<*>,
    val showTranslation: Boolean,
    val payload: Any?
) : (Any?, Any?, Any?) -> Unit {
    /**
     * Kind 1, drawn by renderInputLine. The step argument becomes content and is later passed as a
     * String to bookPlaceholder. onSkip becomes resolver and is cast to a no-argument function.
     * The fifth argument becomes payload, and renderInputLine tests it for emptiness to decide
     * whether the hint is drawn.
     */
    constructor(colors: M_2, step: String, onSkip: () -> Any?, showTranslation: Boolean, skipLabel: String) : this(
        kind = 1,
        colors = colors,
        content = step,
        resolver = onSkip,
        showTranslation = showTranslation,
        payload = skipLabel
    )

    /**
     * Kind 3, drawn by renderWordRelations. onWord is called once per word and its result is cast
     * to Boolean, so it must return one. onSpell is stored in payload and wrapped with each word
     * into that chip's WordTapActions click.
     */
    constructor(content: WordRelation, onWord: (Any?) -> Any?, colors: M_2, onSpell: (Any?) -> Any?, showTranslation: Boolean) : this(
        kind = 3,
        colors = colors,
        content = content,
        resolver = onWord,
        showTranslation = showTranslation,
        payload = onSpell
    )

    /**
     * Kind 4, drawn by renderLetterSlots. words must hold LetterSlot items or the cast fails while
     * iterating. stars is a nullable Boolean in payload, where null turns off right/wrong
     * colouring. resolver is handed to WeeklyActionRunner together with a clicked filled slot.
     */
    constructor(words: List<*>, stars: Boolean?, colors: M_2, showTranslation: Boolean, resolver: (Any?) -> Any?) : this(
        kind = 4,
        colors = colors,
        content = words,
        resolver = resolver,
        showTranslation = showTranslation,
        payload = stars
    )

    /**
     * Kind 0, drawn by renderBookRead. onStep must turn each key it gets (the step, the status and
     * the skip label) into a String. onSkip is stored in payload and becomes the skip button
     * action.
     */
    constructor(showTranslation: Boolean, read: BookReadView, colors: M_2, onStep: (Any?) -> Any?, onSkip: (Any?) -> Any?) : this(
        kind = 0,
        colors = colors,
        content = read,
        resolver = onStep,
        showTranslation = showTranslation,
        payload = onSkip
    )

    /**
     * Kind 2, drawn by renderCoinReceipt. receipt supplies the card's left and top offsets, and
     * coin supplies amount and display. onDismiss, stored as resolver, is only called to turn the
     * fixed title key into a String. showTranslation picks between the two paint and colour sets.
     */
    constructor(showTranslation: Boolean, receipt: ReceiptPosition, coin: CoinReceiptState, onDismiss: (Any?) -> Any?, colors: M_2) : this(
        kind = 2,
        colors = colors,
        content = receipt,
        resolver = onDismiss,
        showTranslation = showTranslation,
        payload = coin
    )

    /**
     * p1 is the receiver or content lambda, p2 must be an N.p_2 and p3 a Number carrying change
     * bits; arguments of the wrong type throw ClassCastException. Any kind outside 0–3 falls to
     * renderLetterSlots, so kind 4 and any unexpected value both end up there.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> renderBookRead(receiver = p1 as t.U_2, composer = p2 as N.p_2, changed = (p3 as Number).toInt())
            1 -> renderInputLine(content = p1 as (Any?, Any?) -> Any?, composer = p2 as N.p_2, changed = (p3 as Number).toInt())
            2 -> renderCoinReceipt(receiver = p1 as t.v_2, composer = p2 as N.p_2, changed = (p3 as Number).toInt())
            3 -> renderWordRelations(receiver = p1 as t.U_2, composer = p2 as N.p_2, changed = (p3 as Number).toInt())
            else -> renderLetterSlots(receiver = p1 as t.U_2, composer = p2 as N.p_2, changed = (p3 as Number).toInt())
        }
    }

    private fun renderBookRead(receiver: t.U_2, composer: N.p_2, changed: Int) {
        // Worked mask: changed 16 has no bits in 6, so 4 or 2 is ORed in from
        // composer.f(receiver). A false result gives 18, and 18 and 0x13 is 18, so the body is
        // skipped when composer.B() is true. A true result gives 20, and 20 and 0x13 is 16, so the
        // body runs.
        val flags = if ((changed and 6) == 0) changed or (if (composer.f(receiver)) 4 else 2) else changed
        // Nothing changed: skip the whole group
        if ((flags and 0x13) == 18 && composer.B()) {
            composer.P()
            return
        }
        val modifier = Z.n_2.a
        val read = content as BookReadView
        val onStep = resolver as (Any?) -> Any?
        if (!showTranslation) {
            composer.V(-64006761)
            composer.V(1383408741)
            // An empty read.step skips the pill and its dots entirely. The status and stars groups
            // below are still evaluated.
            if (read.step.isNotEmpty()) {
                // Step pill: label followed by one dot per attempt
                val pillModifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.h(modifier, 28f),
                        colors.h,
                        z.e_2.b(999f)
                    ),
                    12f,
                    0.0f,
                    2
                )
                val dotSize = 8f
                // The same 8f dotSize goes both into this row policy, through t.m_2.g, and into
                // each dot's size call below.
                val pillPolicy = t.p0_2.b(t.m_2.g(dotSize), Z.b_2.n, composer, 54)
                val pillHash = composer.P
                val pillLocals = composer.m()
                val pillNodeModifier = Z.a_2.d(composer, pillModifier)
                val createNode = y0.j_2.b
                // Every layout node in this file follows this sequence: composer.Z(), then
                // l(createNode) when composer.O_3 is true or i0() otherwise, then W calls for the
                // measure policy and locals, a hash write when O_3 is set or K() differs, and the
                // modifier. Each node is later closed by a composer.p(true).
                composer.Z()
                if (composer.O_3) {
                    composer.l(createNode)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = y0.j_2.f
                N.d_2.W(composer, setMeasurePolicy, pillPolicy)
                val setLocals = y0.j_2.e
                N.d_2.W(composer, setLocals, pillLocals)
                val setHash = y0.j_2.g
                if (composer.O_3 || composer.K() != pillHash) {
                    b.b_2.r(pillHash, composer, pillHash, setHash)
                }
                val setModifier = y0.j_2.d
                N.d_2.W(composer, setModifier, pillNodeModifier)
                // The step label comes from onStep, and a non-String result throws here. It is
                // drawn with colors.i at size 14.
                val stepText = onStep.invoke(read.step) as String
                val stepSize = a.a_2.e0(14)
                val stepWeight = M0.t_2.m
                f2_2.b(stepText, null, colors.i, stepSize, null, stepWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 199680, 0, 131026)
                val dotsPolicy = t.p0_2.b(t.m_2.g(4f), Z.b_2.m, composer, 6)
                val dotsHash = composer.P
                val dotsLocals = composer.m()
                val dotsNodeModifier = Z.a_2.d(composer, modifier)
                composer.Z()
                if (composer.O_3) {
                    composer.l(createNode)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, setMeasurePolicy, dotsPolicy)
                N.d_2.W(composer, setLocals, dotsLocals)
                if (composer.O_3 || composer.K() != dotsHash) {
                    b.b_2.r(dotsHash, composer, dotsHash, setHash)
                }
                N.d_2.W(composer, setModifier, dotsNodeModifier)
                composer.V(-441042343)
                // Dot colour per entry: "d" gives one fixed colour constant, and "n" gives
                // colors.f. Any other value, including an empty string, gives a colour built from
                // 0.25f and colors.f. An empty read.dots list draws the label with no dots.
                for (dot in read.dots) {
                    val dotModifier = androidx.compose.foundation.layout.c_2.o(modifier, dotSize)
                    val dotColor: Long = if (dot == "d") {
                        g0.r.d(4294095104L)
                    } else if (dot == "n") {
                        colors.f
                    } else {
                        g0.w_2.b(0.25f, colors.f)
                    }
                    t.r.a(androidx.compose.foundation.a_2.b(dotModifier, dotColor, z.e_2.a), composer, 0)
                }
                // The closing order matters: p(false) ends the dot loop group, the first p(true)
                // closes the dots node, and the second closes the pill node opened above.
                composer.p(false)
                composer.p(true)
                composer.p(true)
            }
            composer.p(false)
            composer.V(1383425915)
            // The status line appears only when phase is exactly "retry" and status is non-empty.
            // Its colour comes from TalkComposables.dangerTextColor rather than from colors.
            if (read.phase == "retry" && read.status.isNotEmpty()) {
                val statusText = onStep.invoke(read.status) as String
                val statusSize = a.a_2.e0(16)
                val statusWeight = M0.t_2.l
                f2_2.b(statusText, null, TalkComposables.dangerTextColor(composer), statusSize, null, statusWeight, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
            }
            composer.p(false)
            composer.V(1383430795)
            // Stars are drawn only in phase "pass" with a non-null read.stars value.
            if (read.phase == "pass") {
                val stars = read.stars
                if (stars != null) {
                    TalkComposables.starRating(stars.toInt(), 0.0f, 0.0f, composer, 0, 6)
                }
            }
            composer.p(false)
            // The same t.e_2.b call with receiver.b(modifier, 1.0f, true) ends both
            // showTranslation branches, so the skip button below always follows it.
            t.e_2.b(composer, receiver.b(modifier, 1.0f, true))
            composer.p(false)
        } else {
            composer.V(1383434504)
            t.e_2.b(composer, receiver.b(modifier, 1.0f, true))
            composer.p(false)
        }
        // The skip button appears only when read.canSkip is true, and its label also goes through
        // onStep.
        if (read.canSkip) {
            val skipText = onStep.invoke(read.skipLabel) as String
            composer.V(1383437507)
            val onSkip = payload as (Any?) -> Any?
            val skipChanged = composer.f(onSkip)
            var skipAction = composer.K()
            // A new CallbackActions(5, onSkip) is built and stored through composer.f0 when
            // composer.f(onSkip) reports a change, or when K() returns the N.l_2.a marker.
            // Otherwise the value from K() is used as it is.
            if (skipChanged || skipAction == N.l_2.a) {
                skipAction = CallbackActions(5, onSkip)
                composer.f0(skipAction)
            }
            val onSkipClick = skipAction as () -> Any?
            composer.p(false)
            TalkComposables.skipButton(skipText, onSkipClick, null, false, false, null, null, 38, composer, 12582912, 124)
        }
    }

    private fun renderInputLine(content: (Any?, Any?) -> Any?, composer: N.p_2, changed: Int) {
        // This is the same mask scheme as renderBookRead, but the bit is chosen by
        // composer.h(content) instead of composer.f.
        val flags = if ((changed and 6) == 0) changed or (if (composer.h(content)) 4 else 2) else changed
        if ((flags and 0x13) == 18 && composer.B()) {
            composer.P()
            return
        }
        val modifier = Z.n_2.a
        val fillSize: FillElement = androidx.compose.foundation.layout.c_2.c
        // The 23f radius is used to build both the background shape and the outline shape, so the
        // fill and the 1f colors.B border share their corners.
        val cornerRadius = 23f
        val fieldShape = z.e_2.b(cornerRadius)
        val fieldBackground = androidx.compose.foundation.a_2.b(fillSize, colors.p, fieldShape)
        val borderShape = z.e_2.b(cornerRadius)
        val fieldModifier = androidx.compose.foundation.layout.a_2.p(
            TalkComposables.outlined(fieldBackground, 1f, colors.B, borderShape),
            16f,
            0.0f,
            4f,
            0.0f,
            10
        )
        val centerVertically = Z.b_2.n
        // This row's children are the weighted box that holds the field and, after it, the
        // bookPlaceholder call.
        val rowPolicy = t.p0_2.b(t.m_2.a, centerVertically, composer, 48)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowNodeModifier = Z.a_2.d(composer, fieldModifier)
        val createNode = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(createNode)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        N.d_2.W(composer, setMeasurePolicy, rowPolicy)
        val setLocals = y0.j_2.e
        N.d_2.W(composer, setLocals, rowLocals)
        val setHash = y0.j_2.g
        if (composer.O_3 || composer.K() != rowHash) {
            b.b_2.r(rowHash, composer, rowHash, setHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, rowNodeModifier)
        // Text field area takes the remaining width
        val boxModifier = t.t0_2.a_3.b(modifier, 1.0f, true)
        // The box gets the weighted modifier from t.t0_2.a_3.b(modifier, 1.0f, true), so it takes
        // part of the row width next to the placeholder.
        val boxPolicy = t.r.e(Z.b_2.a, false)
        val boxHash = composer.P
        val boxLocals = composer.m()
        val boxNodeModifier = Z.a_2.d(composer, boxModifier)
        composer.Z()
        if (composer.O_3) {
            composer.l(createNode)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, boxPolicy)
        N.d_2.W(composer, setLocals, boxLocals)
        if (composer.O_3 || composer.K() != boxHash) {
            b.b_2.r(boxHash, composer, boxHash, setHash)
        }
        N.d_2.W(composer, setModifier, boxNodeModifier)
        composer.V(-24098293)
        val input = payload as String
        // The hint is drawn only when payload is the empty string. Any non-empty payload hides it,
        // and a non-String payload throws.
        if (input.isEmpty()) {
            val hintText = TranslationKt.translate("\u8f93\u5165\u82f1\u6587", composer)
            val hintFont = AppFonts.accent
            val hintSize = a.a_2.e0(16)
            f2_2.b(hintText, null, colors.s, hintSize, null, null, hintFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 1575936, 0, 130994)
        }
        composer.p(false)
        // Only bits 1–3 of flags are forwarded to the content lambda. For example, flags 20 gives
        // 20 and 0xe = 4, and flags 2 gives 2. The lambda is emitted inside the box, after the
        // hint.
        content.invoke(composer, flags and 0xe)
        // Closing the box node here puts bookPlaceholder in the row beside the box rather than
        // inside it. The final p(true) then closes the row.
        composer.p(true)
        TalkComposables.bookPlaceholder(0, composer, resolver as () -> Any?, null, this.content as String, showTranslation)
        composer.p(true)
    }

    private fun renderCoinReceipt(receiver: t.v_2, composer: N.p_2, changed: Int) {
        // Same mask scheme as renderBookRead, with composer.f(receiver).
        val flags = if ((changed and 6) == 0) changed or (if (composer.f(receiver)) 4 else 2) else changed
        if ((flags and 0x13) == 18 && composer.B()) {
            composer.P()
            return
        }
        // Card is at most 220 wide and keeps a 24 margin inside the available width
        val maxCardWidth = T0.e_2(220f)
        // Example: if receiver.b() returns 300, availableWidth is 276. It is wrapped in T0.e_2 and
        // combined with 0 and with the 220 maximum to produce cardWidth.
        val availableWidth = receiver.b() - 24
        val cardWidth = S2.a_2.b0(maxCardWidth, a.a_2.I(T0.e_2(availableWidth), T0.e_2(0f))) as T0.e_2
        composer.V(1385805684)
        val dark = showTranslation
        val darkChanged = composer.g(dark)
        var cachedPaint = composer.K()
        val empty = N.l_2.a
        // The Paint is rebuilt only when dark changes according to composer.g, or when nothing is
        // stored yet. Paint(1) sets the anti-alias flag. Each dark value selects its own fixed
        // shadow colour.
        if (darkChanged || cachedPaint == empty) {
            val shadowPaint = Paint(1)
            cachedPaint = shadowPaint
            shadowPaint.setColor(if (dark) -1728053248 else 1929379840)
            composer.f0(cachedPaint)
        }
        val paint = cachedPaint as Paint
        composer.p(false)
        val modifier = Z.n_2.a
        val receipt = content as ReceiptPosition
        val positioned = androidx.compose.foundation.layout.c_2.r(
            androidx.compose.foundation.layout.a_2.i(modifier, receipt.left.toFloat(), receipt.top.toFloat()),
            cardWidth.a
        )
        composer.V(1385811749)
        val coin = payload as CoinReceiptState
        val coinChanged = composer.h(coin)
        var layerBlock = composer.K()
        // ModifierBlocks(20, coin) is rebuilt only when composer.h(coin) reports a change. The
        // draw block below is keyed on paint, and paint changes only with dark, so the draw block
        // follows dark.
        if (coinChanged || layerBlock == empty) {
            layerBlock = ModifierBlocks(20, coin)
            composer.f0(layerBlock)
        }
        val onLayer = layerBlock as (Any?) -> Any?
        composer.p(false)
        val layered = androidx.compose.ui.graphics.a_2.a(positioned, onLayer)
        composer.V(1385812964)
        val paintChanged = composer.h(paint)
        var drawBlock = composer.K()
        if (paintChanged || drawBlock == empty) {
            drawBlock = ModifierBlocks(21, paint)
            composer.f0(drawBlock)
        }
        val onDraw = drawBlock as (Any?) -> Any?
        composer.p(false)
        val drawn = androidx.compose.ui.draw.a_2.a(layered, onDraw)
        // dark selects between two fixed card colours. cardPadding 16f serves as both the corner
        // radius and the second padding value, after 20f.
        val cardColor = g0.r.d(if (dark) 4282004503L else 4294964428L)
        val cardPadding = 16f
        val cardModifier = androidx.compose.foundation.layout.a_2.m(
            androidx.compose.foundation.a_2.b(drawn, cardColor, z.e_2.b(cardPadding)),
            20f,
            cardPadding
        )
        val columnPolicy = t.w_2.a(t.m_2.c, Z.b_2.p, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnNodeModifier = Z.a_2.d(composer, cardModifier)
        val createNode = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(createNode)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        N.d_2.W(composer, setMeasurePolicy, columnPolicy)
        val setLocals = y0.j_2.e
        N.d_2.W(composer, setLocals, columnLocals)
        val setHash = y0.j_2.g
        if (composer.O_3 || composer.K() != columnHash) {
            b.b_2.r(columnHash, composer, columnHash, setHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, columnNodeModifier)
        // Title row: label and the added amount
        val titleModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
        val centerVertically = Z.b_2.n
        val titlePolicy = t.p0_2.b(t.m_2.g(12f), centerVertically, composer, 54)
        val titleHash = composer.P
        val titleLocals = composer.m()
        val titleNodeModifier = Z.a_2.d(composer, titleModifier)
        composer.Z()
        if (composer.O_3) {
            composer.l(createNode)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, titlePolicy)
        N.d_2.W(composer, setLocals, titleLocals)
        if (composer.O_3 || composer.K() != titleHash) {
            b.b_2.r(titleHash, composer, titleHash, setHash)
        }
        N.d_2.W(composer, setModifier, titleNodeModifier)
        val rowScope = t.t0_2.a_3
        // The title is whatever resolver returns for the fixed key string. A result that is not a
        // String throws.
        val titleText = (resolver as (Any?) -> Any?).invoke("\u9999\u8549\u5e01\u5230\u8d26") as String
        val titleSize = a.a_2.e0(14)
        val titleLineHeight = a.a_2.e0(21)
        val medium = M0.t_2.l
        val textColor = colors.q
        f2_2.b(titleText, rowScope.b(modifier, 1.0f, true), textColor, titleSize, null, medium, null, 0L, null, null,
            titleLineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 130000)
        // The amount is prefixed with a plus sign, so coin.amount 5 shows as "+5", drawn bold at
        // size 24 in the accent font.
        val amountText = "+" + coin.amount
        val accentFont = AppFonts.accent
        val amountSize = a.a_2.e0(24)
        val amountLineHeight = a.a_2.e0(30)
        val bold = M0.t_2.m
        // The amount colour is one of two fixed constants chosen by dark.
        f2_2.b(amountText, null, g0.r.d(if (dark) 4286174772L else 4281103104L), amountSize, null, bold, accentFont, 0L,
            null, null, amountLineHeight, 0, false, 0, 0, null, null, composer, 1772544, 6, 129938)
        composer.p(true)
        // Balance row: banana and the displayed total
        val balanceModifier = androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, 8f, 0.0f, 0.0f, 13)
        val balancePolicy = t.p0_2.b(t.m_2.g(10f), centerVertically, composer, 54)
        val balanceHash = composer.P
        val balanceLocals = composer.m()
        val balanceNodeModifier = Z.a_2.d(composer, balanceModifier)
        composer.Z()
        if (composer.O_3) {
            composer.l(createNode)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, balancePolicy)
        N.d_2.W(composer, setLocals, balanceLocals)
        if (composer.O_3 || composer.K() != balanceHash) {
            b.b_2.r(balanceHash, composer, balanceHash, setHash)
        }
        N.d_2.W(composer, setModifier, balanceNodeModifier)
        // This single-glyph string is drawn at size 30 with a line height of 45, and its colour
        // argument is 0L.
        f2_2.b("\ud83c\udf4c", null, 0L, a.a_2.e0(30), null, null, null, 0L, null, null, a.a_2.e0(45), 0, false, 0, 0,
            null, null, composer, 3078, 6, 130038)
        // The total shows coin.display through toString, at size 34 with a 40.8 line height.
        val displayText = coin.display.toString()
        val displaySize = a.a_2.e0(34)
        val displayLineHeight = a.a_2.d0(40.8)
        f2_2.b(displayText, null, colors.q, displaySize, null, bold, accentFont, 0L, null, null, displayLineHeight, 0,
            false, 0, 0, null, null, composer, 1772544, 6, 129938)
        composer.p(true)
        composer.p(true)
    }

    private fun renderWordRelations(receiver: t.U_2, composer: N.p_2, changed: Int) {
        // Only bits 0x11 are tested: changed 16 skips when composer.B() is true, and changed 17
        // renders. The receiver is never checked in this method.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
            return
        }
        val relation = content as WordRelation
        val onWord = resolver as (Any?) -> Any?
        for (word in relation.words) {
            // The selection key is "vocab:" plus the English word, so "apple" is queried as
            // "vocab:apple". The result must be a Boolean.
            val selected = onWord.invoke("vocab:" + word.en) as Boolean
            // A selected chip uses colors.f for its base and border and colors.h for its face. An
            // unselected chip uses colors.B and colors.p.
            val chipColor = if (selected) colors.f else colors.B
            val chipSize = androidx.compose.foundation.layout.c_2.t(Z.n_2.a, 96f, 0.0f, 2)
            val chipRadius = 14f
            val chipBase = androidx.compose.foundation.a_2.b(chipSize, chipColor, z.e_2.b(chipRadius))
            val borderWidth = 2f
            // Raised chip: coloured base showing below the face, then an outline
            val chipModifier = TalkComposables.outlined(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.a_2.p(chipBase, 0.0f, 0.0f, 0.0f, borderWidth, 7),
                    if (selected) colors.h else colors.p,
                    z.e_2.b(chipRadius)
                ),
                borderWidth,
                chipColor,
                z.e_2.b(chipRadius)
            )
            composer.V(-944419174)
            var cachedSource = composer.K()
            val empty = N.l_2.a
            // The interaction source is created only when K() returns the N.l_2.a marker, so it is
            // not rebuilt when the word changes.
            if (cachedSource == empty) {
                cachedSource = b.b_2.o(composer)
            }
            val interactionSource = cachedSource as s.i_2
            composer.p(false)
            composer.V(-944417630)
            val onSpell = payload as (Any?) -> Any?
            val clickChanged = composer.f(onSpell) or composer.h(word)
            var clickAction = composer.K()
            if (clickChanged || clickAction == empty) {
                clickAction = WordTapActions(onSpell, word, 0)
                composer.f0(clickAction)
            }
            val onClick = clickAction as () -> Any?
            composer.p(false)
            val clickable = androidx.compose.foundation.a_2.e(chipModifier, interactionSource, null, false, null, onClick, 28)
            val innerPadding = 8f
            // The inner padding is 8f on three sides and 9f on the second side.
            val padded = androidx.compose.foundation.layout.a_2.o(clickable, innerPadding, 9f, innerPadding, innerPadding)
            val centerHorizontally = Z.b_2.q
            val columnPolicy = t.w_2.a(t.m_2.g(1f), centerHorizontally, composer, 54)
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnNodeModifier = Z.a_2.d(composer, padded)
            val createNode = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(createNode)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, y0.j_2.f, columnPolicy)
            N.d_2.W(composer, y0.j_2.e, columnLocals)
            val setHash = y0.j_2.g
            if (composer.O_3 || composer.K() != columnHash) {
                b.b_2.r(columnHash, composer, columnHash, setHash)
            }
            N.d_2.W(composer, y0.j_2.d, columnNodeModifier)
            val en = word.en
            val accentFont = AppFonts.accent
            val enSize = a.a_2.e0(20)
            val enLineHeight = a.a_2.e0(24)
            f2_2.b(en, null, 0L, enSize, null, M0.t_2.l, accentFont, 0L, null, S0.g_2(3), enLineHeight, 0, false, 0, 0,
                null, null, composer, 1772544, 6, 129430)
            composer.V(785745127)
            if (showTranslation) {
                // Only the first meaning, split on full-width or ASCII semicolons
                val parts: List<String> = Regex("[\uff1b;]").split(word.zh)
                // Regex.split on text with no separator returns a one-element list, so first()
                // gives the whole text. An empty zh value gives an empty string, not an exception.
                // For example, "a；b;c" shows "a".
                val meaning = parts.first()
                val zhSize = a.a_2.e0(18)
                val zhLineHeight = a.a_2.e0(27)
                val normal = M0.t_2.j
                val centered = S0.g_2(3)
                f2_2.b(meaning, null, colors.s, zhSize, null, normal, null, 0L, null, centered, zhLineHeight, 0, false, 0, 0,
                    null, null, composer, 199680, 6, 129490)
            }
            composer.p(false)
            composer.p(true)
        }
    }

    private fun renderLetterSlots(receiver: t.U_2, composer: N.p_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
            return
        }
        // An unchecked cast: a list holding other types fails only when the loop reads an element
        // as LetterSlot.
        val slots = content as List<LetterSlot>
        for (slot in slots) {
            composer.V(802646284)
            val filled = slot.filled
            // hasCorrect is the same value for every slot. null disables the right/wrong colours.
            val hasCorrect = payload as Boolean?
            val fillColor: Long
            // Fill cases: a filled slot with true gives okInkColor, and a filled slot with false
            // gives badColor. A filled slot with null gives colors.f. An unfilled slot gives
            // colors.s whatever hasCorrect holds.
            if (filled && hasCorrect != null) {
                if (hasCorrect) {
                    composer.V(-974371486)
                    fillColor = TalkComposables.okInkColor(composer)
                } else {
                    composer.V(-974370912)
                    fillColor = WordCardsKt.badColor(composer)
                }
                composer.p(false)
            } else if (slot.filled) {
                fillColor = colors.f
            } else {
                fillColor = colors.s
            }
            composer.p(false)
            // Border cases: a judged filled slot reuses its fill colour. An unfilled slot that is
            // not next gets colors.B. Everything else, including the unfilled next slot, gets
            // colors.f.
            val borderColor = if (slot.filled && hasCorrect != null) {
                fillColor
            } else if (!slot.filled && !slot.next) {
                colors.B
            } else {
                colors.f
            }
            // tagged is built from this starting value before any reassignment, so the tag chain
            // and the click chain stay separate until they are combined.
            var clickModifier: Z.q_2 = Z.n_2.a
            // The tag is built from slot.index, so slot 3 gets "words-slot-3". Slots with equal
            // indexes would share a tag.
            val tagged = androidx.compose.ui.platform.a_2.a(clickModifier, "words-slot-" + slot.index)
            composer.V(-974357736)
            var semanticsBlock = composer.K()
            val empty = N.l_2.a
            // SlotSemantics(9) is stored once, with no key, because it captures nothing from the
            // slot.
            if (semanticsBlock == empty) {
                semanticsBlock = SlotSemantics(9)
                composer.f0(semanticsBlock)
            }
            val onSemantics = semanticsBlock as (Any?) -> Any?
            composer.p(false)
            // Spaces get a narrow slot, letters a wide one
            val sized = androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.c_2.r(F0.l_2.b(tagged, true, onSemantics), if (slot.space) 14f else 36f),
                48f
            )
            composer.V(-974352763)
            // The draw block is rebuilt when the slot or the border colour changes, and it
            // captures both in SlotDrawBlocks.
            val drawChanged = composer.h(slot) or composer.e(borderColor)
            var drawBlock = composer.K()
            if (drawChanged || drawBlock == empty) {
                drawBlock = SlotDrawBlocks(slot, borderColor, 4)
                composer.f0(drawBlock)
            }
            val onDraw = drawBlock as (Any?) -> Any?
            composer.p(false)
            val drawn = androidx.compose.ui.draw.a_2.a(sized, onDraw)
            composer.V(802680931)
            // Only filled slots become clickable. Unfilled slots keep Z.n_2.a as clickModifier, so
            // combining it below adds no click.
            if (slot.filled) {
                composer.V(-974335075)
                var cachedSource = composer.K()
                if (cachedSource == empty) {
                    cachedSource = b.b_2.o(composer)
                }
                val interactionSource = cachedSource as s.i_2
                composer.p(false)
                composer.V(-974329874)
                val onSlot = resolver as (Any?) -> Any?
                val clickChanged = composer.f(onSlot) or composer.h(slot)
                var clickAction = composer.K()
                if (clickChanged || clickAction == empty) {
                    clickAction = WeeklyActionRunner(onSlot, 23, slot)
                    composer.f0(clickAction)
                }
                val onClick = clickAction as () -> Any?
                composer.p(false)
                // showTranslation is passed as the fourth argument of this click call, alongside
                // the cached interaction source and the WeeklyActionRunner action.
                clickModifier = androidx.compose.foundation.a_2.e(clickModifier, interactionSource, null, showTranslation, null,
                    onClick, 24)
            }
            composer.p(false)
            // The drawn modifier chain is combined with clickModifier through d, so the tag, size
            // and draw come first and any click comes after.
            val slotModifier = drawn.d(clickModifier)
            val boxPolicy = t.r.e(Z.b_2.h, false)
            val boxHash = composer.P
            val boxLocals = composer.m()
            val boxNodeModifier = Z.a_2.d(composer, slotModifier)
            val createNode = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(createNode)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, y0.j_2.f, boxPolicy)
            N.d_2.W(composer, y0.j_2.e, boxLocals)
            val setHash = y0.j_2.g
            if (composer.O_3 || composer.K() != boxHash) {
                b.b_2.r(boxHash, composer, boxHash, setHash)
            }
            N.d_2.W(composer, y0.j_2.d, boxNodeModifier)
            val text = slot.text
            val accentFont = AppFonts.accent
            val letterSize = a.a_2.e0(28)
            val letterLineHeight = a.a_2.e0(42)
            val bold = M0.t_2.m
            // Given letters are drawn in colors.s, and all other letters in the slot's fill
            // colour, bold at size 28 in the accent font.
            f2_2.b(text, null, if (slot.given) colors.s else fillColor, letterSize, null, bold, accentFont, 0L, null, null,
                letterLineHeight, 0, false, 0, 0, null, null, composer, 1772544, 6, 129938)
            composer.p(true)
        }
    }
}
