/*
 * Renders one of three composable bodies from a single three-argument function object, chosen by
 * lambdaIndex. Each public constructor fixes the index and stores its arguments in the generic
 * fields, so a field's meaning depends on the index: state holds a BookUiState, a colors object or
 * a translate function, and target and extra are reassigned the same way. invoke casts the fields
 * back for its branch, reads p2 as the composer and p3 as change flags, and calls composer.P()
 * instead of the body when those flags and composer.B() allow it. Index 0 lays out the book
 * controls and Tina card, index 1 the teacher text with replay buttons, index 2 an example line
 * with listen controls.
 */
package app.lesson

import app.i18n.Localization
import app.placement.PlacementTeacher
import app.placement.ReaderUiState
import app.widgets.ReaderWidgets
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.User
import com.dalrenex.talk.data.TinaUi

/**
 * The primary constructor is private, so lambdaIndex is set only through the three secondary
 * constructors to 0, 1 or 2.
 */
class ReaderScreenContent private constructor(
    @JvmField val lambdaIndex: Int,
    @JvmField val state: Any?,
    @JvmField val expanded: Boolean,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val visible: Boolean,
    @JvmField val onClick: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Index 1 stores colors in state, readerUi in target and teacher in extra; branch 1 of invoke
     * casts them back in that order.
     */
    constructor(
        colors: K.M_2,
        expanded: Boolean,
        readerUi: ReaderUiState,
        teacher: PlacementTeacher,
        visible: Boolean,
        onClick: () -> Unit
    ) : this(1, colors, expanded, readerUi, teacher, visible, onClick)

    /**
     * Index 0 stores the book state in state, the view model in target and the TinaUi holder in
     * extra; onClick carries an N.a0_2 that branch 0 wraps in StateAction index 11.
     */
    constructor(
        state: BookUiState,
        expanded: Boolean,
        viewModel: LearningViewModel,
        visible: Boolean,
        tinaUi: N.a0_2,
        onClick: N.a0_2
    ) : this(0, state, expanded, viewModel, tinaUi, visible, onClick)

    /**
     * Index 2 reorders its arguments: translate goes to state, colors to target and text to extra,
     * which branch 2 relies on when casting.
     */
    constructor(
        translate: (String) -> String,
        colors: K.M_2,
        text: String,
        expanded: Boolean,
        onClick: () -> Unit,
        visible: Boolean
    ) : this(2, translate, expanded, colors, text, visible, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Read once and used as the starting value of every modifier chain in all three branches.
        val modifier = Z.n_2.a
        return when (lambdaIndex) {
            0 -> {
                val composer = p2 as N.p_2
                // Example: changed = 16 gives 16 and 0x11 = 16, so composer.P() runs if
                // composer.B() is true; changed = 17 gives 17, so the body runs.
                val changed = (p3 as Number).toInt()
                // Nothing changed and the composer allows skipping
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.P()
                } else {
                    // Each V(key) in this branch is paired with a later p(false); this one closes
                    // right after the Tina card block, so adding or moving a V needs its matching
                    // p to keep the pairs balanced.
                    composer.V(-299010054)
                    val state = state as BookUiState
                    val user: User? = state.user
                    val empty = N.l_2.a
                    val appScreen = state.screen
                    // The card needs a non-null user and a non-demo state, and then appears either
                    // when expanded or on the placement screen whether or not expanded is set.
                    if (user != null && !state.demo && (expanded || appScreen == HomeMode.PLACEMENT)) {
                        val tinaUi = (extra as N.a0_2).value as TinaUi
                        composer.V(-299007431)
                        val viewModel = target as LearningViewModel
                        val viewModelChanged = composer.h(viewModel)
                        // The value from K() is reused unless h reports a different view model or
                        // the slot still holds the empty marker, in which case a fresh openTina
                        // reference is built and stored with f0; the uiText block below follows
                        // the same rule.
                        var openTina = composer.K()
                        if (viewModelChanged || openTina === empty) {
                            openTina = viewModel::openTina
                            composer.f0(openTina)
                        }
                        composer.p(false)
                        composer.V(-299007017)
                        val uiTextChanged = composer.h(viewModel)
                        var uiText = composer.K()
                        if (uiTextChanged || uiText === empty) {
                            uiText = viewModel::uiText
                            composer.f0(uiText)
                        }
                        composer.p(false)
                        ReaderWidgets.TinaCard(
                            tinaUi,
                            openTina as () -> Unit,
                            uiText as (String) -> String,
                            composer,
                            TinaUi.`$stable`
                        )
                    }
                    composer.p(false)
                    composer.V(-299004606)
                    // A null book or reader state passes these checks, since a null stage or phase
                    // is not equal to COMPLETE; only an explicit COMPLETE on either one hides the
                    // two buttons.
                    if (expanded) {
                        val bookState: BookState? = state.book
                        if (bookState?.stage != Stage.COMPLETE) {
                            val readerState: ReaderState? = state.reader
                            if (readerState?.phase != ReaderPhase.COMPLETE) {
                                composer.V(-299001521)
                                // This holder is created with false only while the slot is empty
                                // and is never rebuilt, so the same instance is shared by the open
                                // action (StateAction 9), the close action (StateAction 10) and
                                // MenuContent.
                                var remembered = composer.K()
                                if (remembered === empty) {
                                    remembered = N.d_2.O(false, N.U_2.i)
                                    composer.f0(remembered)
                                }
                                val speaking = remembered as N.a0_2
                                composer.p(false)
                                val boxPolicy = t.r.e(Z.b_2.a, false)
                                val keyHash = composer.P
                                val locals = composer.m()
                                val boxModifier = Z.a_2.d(composer, modifier)
                                val factory = y0.j_2.b
                                // Node setup: Z() starts it, then l(factory) runs when O_3 is set
                                // and i0() otherwise, followed by the W setters for policy, locals
                                // and modifier; the hash setter runs only when O_3 is set or the
                                // stored value differs from keyHash. This node stays open until
                                // the p(true) after the menu, and branch 1 repeats the same steps
                                // for each of its nodes.
                                composer.Z()
                                if (composer.O_3) {
                                    composer.l(factory)
                                } else {
                                    composer.i0()
                                }
                                N.d_2.W(composer, y0.j_2.f, boxPolicy)
                                N.d_2.W(composer, y0.j_2.e, locals)
                                val setHash = y0.j_2.g
                                if (composer.O_3 || composer.K() != keyHash) {
                                    b.b_2.r(keyHash, composer, keyHash, setHash)
                                }
                                N.d_2.W(composer, y0.j_2.d, boxModifier)
                                // Both buttons use the same numbers: border width 2, padding 8 on
                                // every side, corner radius 12, and 44 as the second argument to
                                // c_2.j.
                                val borderWidth = 2f
                                val colorsLocal = K.O_2.a
                                val border = Z1.h_2.c(borderWidth, (composer.k(colorsLocal) as K.M_2).B)
                                val buttonColors = K.p_2.d(0L, (composer.k(colorsLocal) as K.M_2).i, composer, 13)
                                val contentPadding = 8f
                                val paddingValues = t.k0_2(contentPadding, contentPadding, contentPadding, contentPadding)
                                val cornerRadius = 12f
                                val shape = z.e_2.b(cornerRadius)
                                val minWidth = 44f
                                val buttonModifier = androidx.compose.foundation.layout.c_2.j(modifier, minWidth, 0f, 2)
                                composer.V(-2088264065)
                                var openMenu = composer.K()
                                if (openMenu === empty) {
                                    openMenu = StateAction(speaking, 9)
                                    composer.f0(openMenu)
                                }
                                composer.p(false)
                                K.t0_2.f(
                                    openMenu as () -> Unit, buttonModifier, false, shape, buttonColors, null, border,
                                    paddingValues, null, V.g_2.b(-1149208575, BookButtonContent(0, state), composer),
                                    composer, 817889334, 292
                                )
                                // menuExpanded is read from speaking on each run of this body, the
                                // same holder the open and close actions were built with.
                                val menuExpanded = speaking.value as Boolean
                                composer.V(-2088250048)
                                var closeMenu = composer.K()
                                if (closeMenu === empty) {
                                    closeMenu = StateAction(speaking, 10)
                                    composer.f0(closeMenu)
                                }
                                composer.p(false)
                                val viewModel = target as LearningViewModel
                                K.e_2.a(
                                    menuExpanded, closeMenu as () -> Unit, null, 0L, null, null, null, 0L, 0f, 0f, null,
                                    V.g_2.b(-499611212, MenuContent(viewModel, 0, speaking), composer),
                                    composer, 48, 48
                                )
                                composer.p(true)
                                // This call comes after the box's p(true), so it and the second
                                // button sit outside the box that holds the first button and the
                                // menu.
                                t.e_2.b(composer, androidx.compose.foundation.layout.c_2.r(modifier, contentPadding))
                                val secondBorder = Z1.h_2.c(borderWidth, (composer.k(colorsLocal) as K.M_2).B)
                                val secondColors = K.p_2.d(0L, (composer.k(colorsLocal) as K.M_2).i, composer, 13)
                                val secondPadding = t.k0_2(contentPadding, contentPadding, contentPadding, contentPadding)
                                val secondShape = z.e_2.b(cornerRadius)
                                val secondModifier = androidx.compose.foundation.layout.c_2.j(modifier, minWidth, 0f, 2)
                                composer.V(-298964344)
                                // BookSemantics is rebuilt only when h reports a new state object,
                                // and ViewModelAction below only when the view model changes;
                                // otherwise the stored instances are reused.
                                val stateChanged = composer.h(state)
                                var semantics = composer.K()
                                if (stateChanged || semantics === empty) {
                                    semantics = BookSemantics(state, 2)
                                    composer.f0(semantics)
                                }
                                composer.p(false)
                                val semanticsModifier = F0.l_2.b(secondModifier, false, semantics as (F0.j_2) -> Unit)
                                composer.V(-298975560)
                                val viewModelChanged = composer.h(viewModel)
                                var action = composer.K()
                                if (viewModelChanged || action === empty) {
                                    action = ViewModelAction(viewModel, 2)
                                    composer.f0(action)
                                }
                                composer.p(false)
                                K.t0_2.f(
                                    action as () -> Unit, semanticsModifier, false, secondShape, secondColors, null,
                                    secondBorder, secondPadding, null, ReaderSingletons.actionButtonContent,
                                    composer, 817889280, 292
                                )
                            }
                        }
                    }
                    composer.p(false)
                    composer.V(-298960527)
                    // Shown only on the MAP screen with mapTab exactly "book", independent of
                    // expanded and visible.
                    if (appScreen == HomeMode.MAP && state.mapTab == "book") {
                        composer.V(-298958342)
                        val viewModel = target as LearningViewModel
                        val viewModelChanged = composer.h(viewModel)
                        var showShelf = composer.K()
                        if (viewModelChanged || showShelf === empty) {
                            showShelf = viewModel::showShelf
                            composer.f0(showShelf)
                        }
                        composer.p(false)
                        K.t0_2.h(
                            showShelf as () -> Unit, null, false, null, null, null, null, null, null,
                            ReaderSingletons.shelfButtonContent, composer, 805306368, 510
                        )
                    }
                    composer.p(false)
                    // && binds tighter than ||, so this reads (expanded && visible) || screen is
                    // HOME; on HOME the toggle appears even when collapsed.
                    if (expanded && visible || appScreen == HomeMode.HOME) {
                        composer.V(-298954400)
                        var toggle = composer.K()
                        // Unlike the other stored lambdas here, this StateAction has no h check,
                        // so it is built from the first onClick holder and kept for as long as the
                        // slot is filled.
                        if (toggle === empty) {
                            toggle = StateAction(onClick as N.a0_2, 11)
                            composer.f0(toggle)
                        }
                        composer.p(false)
                        K.t0_2.d(
                            toggle as () -> Unit, null, false, null, null,
                            V.g_2.b(-1246755032, HomeIcon(0, expanded), composer), composer, 196614, 30
                        )
                    }
                }
                Unit
            }

            1 -> {
                val scope = p1 as t.v_2
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                // If neither the 2 nor the 4 bit of changed is set, dirty adds 4 when
                // composer.f(scope) is true and 2 otherwise. Example: changed = 16 with f false
                // gives dirty 18, and 18 and 0x13 = 18, so composer.P() runs if B() is true; with
                // f true dirty is 20, 20 and 0x13 = 16, and the body runs.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    // Bubble height is capped at 82% of the available height plus 30
                    val columnModifier = androidx.compose.foundation.layout.c_2.t(
                        androidx.compose.foundation.layout.a_2.q(modifier),
                        0f,
                        a.a_2.J(scope.b() * 0.82f + 30, scope.b()),
                        1
                    )
                    // For scope.b() = 500 the height call above receives 500 × 0.82 + 30 = 440 and
                    // 500; for scope.b() = 100 it receives 112 and 100.
                    val arrangement = t.m_2.c
                    val alignment = Z.b_2.p
                    // The outer column node opened below stays open until the last p(true) of this
                    // branch, so the expanded-mode replay box is placed inside it, after the
                    // bubble.
                    val columnPolicy = t.w_2.a(arrangement, alignment, composer, 0)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Z.a_2.d(composer, columnModifier)
                    val factory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = y0.j_2.f
                    N.d_2.W(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = y0.j_2.e
                    N.d_2.W(composer, setLocals, locals)
                    val setHash = y0.j_2.g
                    if (composer.O_3 || composer.K() != keyHash) {
                        b.b_2.r(keyHash, composer, keyHash, setHash)
                    }
                    val setModifier = y0.j_2.d
                    N.d_2.W(composer, setModifier, materialized)
                    val bubbleWidth = androidx.compose.foundation.layout.c_2.f(modifier, 1f)
                    val colors = state as K.M_2
                    val background = colors.p
                    val corner = 16f
                    val tail = 4f
                    // Three corners are 16 and the last is tail = 4; the same shape is built again
                    // for the border call, and tail is reused below as the subtitle's top offset.
                    val bubbleBackground = androidx.compose.foundation.a_2.b(
                        bubbleWidth, background, z.e_2.c(corner, corner, corner, tail)
                    )
                    val bubbleShape = z.e_2.c(corner, corner, corner, tail)
                    val bubbleModifier = androidx.compose.foundation.layout.a_2.m(
                        Y2.o_2.G(bubbleBackground, 2f, colors.B, bubbleShape), 15f, 12f
                    )
                    val innerPolicy = t.w_2.a(arrangement, alignment, composer, 0)
                    val innerKeyHash = composer.P
                    val innerLocals = composer.m()
                    val innerModifier = Z.a_2.d(composer, bubbleModifier)
                    // The bubble's own node reuses the outer factory and setters; it closes at the
                    // p(true) right after the collapsed-mode replay button.
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, setMeasurePolicy, innerPolicy)
                    N.d_2.W(composer, setLocals, innerLocals)
                    if (composer.O_3 || composer.K() != innerKeyHash) {
                        b.b_2.r(innerKeyHash, composer, innerKeyHash, setHash)
                    }
                    N.d_2.W(composer, setModifier, innerModifier)
                    val teacher = extra as PlacementTeacher
                    val fontFamily = ReaderFonts.textFont
                    val compact = teacher.compact
                    // Compact passes 20 and 28 to e0; otherwise 22 goes to e0 and 30.8 to d0 for
                    // the line height.
                    val fontSize = if (compact) a.a_2.e0(20) else a.a_2.e0(22)
                    val lineHeight = if (compact) a.a_2.e0(28) else a.a_2.d0(30.8)
                    val fontWeight = M0.t_2.l
                    K.f2_2.b(
                        teacher.main, null, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, lineHeight,
                        0, false, 0, 0, null, null, composer, 1769472, 0, 129942
                    )
                    composer.V(1420463397)
                    // The subtitle needs visible and a teacher.sub for which Y2.n_2.D0 returns
                    // false; its size is larger when compact (20 against 18), with line height 30
                    // or 27.
                    if (visible && !Y2.n_2.D0(teacher.sub)) {
                        val subtitleModifier = androidx.compose.foundation.layout.a_2.p(modifier, 0f, tail, 0f, 0f, 13)
                        val subtitleSize = a.a_2.e0(if (!compact) 18 else 20)
                        val subtitleLineHeight = a.a_2.e0(if (compact) 30 else 27)
                        K.f2_2.b(
                            teacher.sub, subtitleModifier, colors.s, subtitleSize, null, null, fontFamily, 0L, null,
                            null, subtitleLineHeight, 0, false, 0, 0, null, null, composer, 1572912, 0, 129968
                        )
                    }
                    composer.p(false)
                    composer.V(1420470821)
                    val readerUi = target as ReaderUiState
                    val replay = onClick as () -> Unit
                    // The replay button sits inside the bubble only when collapsed; the expanded
                    // case below puts it in a separate full-width box built with 48 under the
                    // bubble, so at most one of the two appears, and neither does unless
                    // readerUi.visible.
                    if (!expanded && readerUi.visible) {
                        val label = Localization.text("再听一遍老师的话", composer)
                        ReaderWidgets.SpeakButton(
                            384, 1, composer, replay,
                            androidx.compose.foundation.layout.a_2.p(modifier, 0f, 6f, 0f, 0f, 13), label, false
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                    composer.V(607075593)
                    if (expanded && readerUi.visible) {
                        val rowModifier = androidx.compose.foundation.layout.c_2.h(
                            androidx.compose.foundation.layout.c_2.f(modifier, 1f), 48f
                        )
                        val boxPolicy = t.r.e(Z.b_2.a, false)
                        val boxKeyHash = composer.P
                        val boxLocals = composer.m()
                        val boxModifier = Z.a_2.d(composer, rowModifier)
                        composer.Z()
                        if (composer.O_3) {
                            composer.l(factory)
                        } else {
                            composer.i0()
                        }
                        N.d_2.W(composer, setMeasurePolicy, boxPolicy)
                        N.d_2.W(composer, setLocals, boxLocals)
                        if (composer.O_3 || composer.K() != boxKeyHash) {
                            b.b_2.r(boxKeyHash, composer, boxKeyHash, setHash)
                        }
                        N.d_2.W(composer, setModifier, boxModifier)
                        val boxScope = androidx.compose.foundation.layout.b_2.a
                        val label = Localization.text("再听一遍老师的话", composer)
                        // It uses the same label key and replay callback as the collapsed button,
                        // aligned with Z.b_2.f through the box scope and given 8 where the
                        // collapsed one gets 6.
                        ReaderWidgets.SpeakButton(
                            0, 1, composer, replay,
                            androidx.compose.foundation.layout.a_2.p(boxScope.a(modifier, Z.b_2.f), 0f, 8f, 0f, 0f, 13),
                            label, false
                        )
                        composer.p(true)
                    }
                    composer.p(false)
                    // Closes the outer column node opened at the start of this branch.
                    composer.p(true)
                }
                Unit
            }

            else -> {
                // Per the third constructor, state is the translate function, target the colors
                // and extra the text shown; dirty is computed exactly as in branch 1.
                val scope = p1 as t.U_2
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                val dirty = if ((6 and changed) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.P()
                } else {
                    val translate = state as (String) -> String
                    val examplePrefix = translate("例如：")
                    val prefixSize = a.a_2.e0(16)
                    val prefixLineHeight = a.a_2.e0(24)
                    // The prefix takes its color from the colors' s field, while the main text
                    // below passes 0L, font weight k and the shared text font.
                    K.f2_2.b(
                        examplePrefix, null, (target as K.M_2).s, prefixSize, null, null, null, 0L, null, null,
                        prefixLineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034
                    )
                    val textModifier = scope.b(modifier, 1f, true)
                    val fontFamily = ReaderFonts.textFont
                    val fontSize = a.a_2.e0(22)
                    val lineHeight = a.a_2.d0(30.8)
                    val fontWeight = M0.t_2.k
                    K.f2_2.b(
                        extra as String, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null,
                        lineHeight, 0, false, 0, 0, null, null, composer, 1772544, 6, 129940
                    )
                    // Both labels come from the same key, so the two text arguments to a.a_2.a are
                    // equal; onClick, expanded and visible are passed through unchanged.
                    val listenBottom = translate("听")
                    val listenTop = translate("听")
                    a.a_2.a(24576, 8, composer, onClick as () -> Unit, null, listenBottom, listenTop, expanded, true, visible)
                }
                Unit
            }
        }
    }
}
