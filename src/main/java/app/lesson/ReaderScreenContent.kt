@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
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
import app.lesson.AppUi as BookUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.composeInline
import androidx.compose.material3.Text
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.DropdownMenu
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.foundation.border

/**
 * One callable serves three composable bodies, chosen by lambdaIndex. The fields state, target,
 * extra and onClick hold different kinds of value in each body, so every cast below depends on
 * which constructor built the instance.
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
     * Builds body 1. colors goes into state, readerUi into target and teacher into extra.
     */
    constructor(
        colors: ColorScheme,
        expanded: Boolean,
        readerUi: ReaderUiState,
        teacher: PlacementTeacher,
        visible: Boolean,
        onClick: () -> Unit
    ) : this(1, colors, expanded, readerUi, teacher, visible, onClick)

    /**
     * Builds body 0. viewModel goes into target and tinaUi into extra. onClick is a state holder
     * here, not a function.
     */
    constructor(
        state: BookUiState,
        expanded: Boolean,
        viewModel: LearningViewModel,
        visible: Boolean,
        tinaUi: MutableState<Any?>,
        onClick: MutableState<Any?>
    ) : this(0, state, expanded, viewModel, tinaUi, visible, onClick)

    /**
     * Builds body 2. The order is shuffled: translate goes into state, colors into target and text
     * into extra.
     */
    constructor(
        translate: (String) -> String,
        colors: ColorScheme,
        text: String,
        expanded: Boolean,
        onClick: () -> Unit,
        visible: Boolean
    ) : this(2, translate, expanded, colors, text, visible, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = Modifier
        return when (lambdaIndex) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Nothing changed and the composer allows skipping
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This group is closed after the card block whether or not the card is shown,
                    // so the card condition must not enclose that close.
                    composer.startReplaceGroup(-299010054)
                    val state = state as BookUiState
                    val user: User? = state.user
                    val empty = Composer.Empty
                    val appScreen = state.screen
                    // The card needs a user, a non-demo state, and either expanded or the
                    // PLACEMENT screen.
                    if (user != null && !state.demo && (expanded || appScreen == HomeMode.PLACEMENT)) {
                        val tinaUi = (extra as MutableState<Any?>).value as TinaUi
                        composer.startReplaceGroup(-299007431)
                        val viewModel = target as LearningViewModel
                        // The cached method reference is rebuilt only when viewModel changes or
                        // the slot is empty, so recompositions pass the same function instance.
                        val viewModelChanged = composer.changedInstance(viewModel)
                        var openTina = composer.rememberedValue()
                        if (viewModelChanged || openTina === empty) {
                            openTina = viewModel::openTina
                            composer.updateRememberedValue(openTina)
                        }
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-299007017)
                        val uiTextChanged = composer.changedInstance(viewModel)
                        var uiText = composer.rememberedValue()
                        if (uiTextChanged || uiText === empty) {
                            uiText = viewModel::uiText
                            composer.updateRememberedValue(uiText)
                        }
                        composer.endReplaceGroup()
                        ReaderWidgets.TinaCard(
                            tinaUi,
                            openTina as () -> Unit,
                            uiText as (String) -> String,
                            composer,
                            0
                        )
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-299004606)
                    if (expanded) {
                        val bookState: BookState? = state.book
                        // With a null book or null reader, the safe call yields null, which is not
                        // COMPLETE, so the buttons still show.
                        if (bookState?.stage != Stage.COMPLETE) {
                            val readerState: ReaderState? = state.reader
                            if (readerState?.phase != ReaderPhase.COMPLETE) {
                                composer.startReplaceGroup(-299001521)
                                var remembered = composer.rememberedValue()
                                // This is remembered with no key, so it is created once at this
                                // position and starts false. Its value is later read as
                                // menuExpanded.
                                if (remembered === empty) {
                                    remembered = mutableStateOf(false, structuralEqualityPolicy())
                                    composer.updateRememberedValue(remembered)
                                }
                                val speaking = remembered as MutableState<Any?>
                                composer.endReplaceGroup()
                                val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                                val keyHash = composer.compoundKeyHash
                                val locals = composer.currentCompositionLocalMap
                                val boxModifier = composer.materialize(modifier)
                                val factory = ComposeUiNode.Constructor
                                composer.startReusableNode()
                                // On first insertion the node is created from the factory.
                                // Otherwise the existing node is reused and only its properties
                                // are updated below.
                                if (composer.inserting) {
                                    composer.createNode(factory)
                                } else {
                                    composer.useNode()
                                }
                                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                                val setHash = ComposeUiNode.SetCompositeKeyHash
                                // The composite hash is written only on insertion or when it
                                // differs from the stored one.
                                if (composer.inserting || composer.rememberedValue() != keyHash) {
                                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash)
                                }
                                Updater<ComposeUiNode>(composer).set(boxModifier, ComposeUiNode.SetModifier)
                                val borderWidth = 2f
                                val colorsLocal = LocalColorScheme
                                val border = BorderStroke(borderWidth.dp, (composer.consume(colorsLocal) as ColorScheme).outlineVariant)
                                val buttonColors = run { var colors: ButtonColors? = null; composeInline(composer) { colors = ButtonDefaults.outlinedButtonColors(contentColor = (composer.consume(colorsLocal) as ColorScheme).onSecondaryContainer) }; colors!! }
                                val contentPadding = 8f
                                val paddingValues = PaddingValues(contentPadding.dp, contentPadding.dp, contentPadding.dp, contentPadding.dp)
                                val cornerRadius = 12f
                                val shape = RoundedCornerShape(cornerRadius.dp)
                                val minWidth = 44f
                                val buttonModifier = modifier.heightIn(min = minWidth.dp)
                                composer.startReplaceGroup(-2088264065)
                                var openMenu = composer.rememberedValue()
                                if (openMenu === empty) {
                                    // This needs no key, since speaking is itself remembered and
                                    // never replaced.
                                    openMenu = StateAction(speaking, 9)
                                    composer.updateRememberedValue(openMenu)
                                }
                                composer.endReplaceGroup()
                                composeInline(composer) { OutlinedButton(
                                    openMenu as () -> Unit, buttonModifier, shape = shape, colors = buttonColors, border = border,
                                    contentPadding = paddingValues, content = composableLambda(composer, -1149208575, true, BookButtonContent(0, state)) as @Composable RowScope.() -> Unit,
                                ) }
                                val menuExpanded = speaking.value as Boolean
                                composer.startReplaceGroup(-2088250048)
                                var closeMenu = composer.rememberedValue()
                                if (closeMenu === empty) {
                                    closeMenu = StateAction(speaking, 10)
                                    composer.updateRememberedValue(closeMenu)
                                }
                                composer.endReplaceGroup()
                                val viewModel = target as LearningViewModel
                                composeInline(composer) { DropdownMenu(
                                    menuExpanded, closeMenu as () -> Unit,
                                    content = composableLambda(composer, -499611212, true, MenuContent(viewModel, 0, speaking)) as @Composable ColumnScope.() -> Unit,
                                ) }
                                // This closes the box node that holds the first button and its
                                // menu. The gap and second button sit outside it.
                                composer.endNode()
                                composeInline(composer) { Spacer(modifier.width(contentPadding.dp)) }
                                val secondBorder = BorderStroke(borderWidth.dp, (composer.consume(colorsLocal) as ColorScheme).outlineVariant)
                                val secondColors = run { var colors: ButtonColors? = null; composeInline(composer) { colors = ButtonDefaults.outlinedButtonColors(contentColor = (composer.consume(colorsLocal) as ColorScheme).onSecondaryContainer) }; colors!! }
                                val secondPadding = PaddingValues(contentPadding.dp, contentPadding.dp, contentPadding.dp, contentPadding.dp)
                                val secondShape = RoundedCornerShape(cornerRadius.dp)
                                val secondModifier = modifier.heightIn(min = minWidth.dp)
                                composer.startReplaceGroup(-298964344)
                                // The semantics lambda captures state, so it is rebuilt whenever
                                // state changes.
                                val stateChanged = composer.changedInstance(state)
                                var semantics = composer.rememberedValue()
                                if (stateChanged || semantics === empty) {
                                    semantics = BookSemantics(state, 2)
                                    composer.updateRememberedValue(semantics)
                                }
                                composer.endReplaceGroup()
                                val semanticsModifier = secondModifier.semantics(false, semantics as SemanticsPropertyReceiver.() -> Unit)
                                composer.startReplaceGroup(-298975560)
                                val viewModelChanged = composer.changedInstance(viewModel)
                                var action = composer.rememberedValue()
                                if (viewModelChanged || action === empty) {
                                    action = ViewModelAction(viewModel, 2)
                                    composer.updateRememberedValue(action)
                                }
                                composer.endReplaceGroup()
                                composeInline(composer) { OutlinedButton(
                                    action as () -> Unit, semanticsModifier, shape = secondShape, colors = secondColors,
                                    border = secondBorder, contentPadding = secondPadding, content = ReaderSingletons.actionButtonContent as @Composable RowScope.() -> Unit,
                                ) }
                            }
                        }
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-298960527)
                    // The shelf button needs the MAP screen and a mapTab of exactly "book".
                    if (appScreen == HomeMode.MAP && state.mapTab == "book") {
                        composer.startReplaceGroup(-298958342)
                        val viewModel = target as LearningViewModel
                        val viewModelChanged = composer.changedInstance(viewModel)
                        var showShelf = composer.rememberedValue()
                        if (viewModelChanged || showShelf === empty) {
                            showShelf = viewModel::showShelf
                            composer.updateRememberedValue(showShelf)
                        }
                        composer.endReplaceGroup()
                        composeInline(composer) { TextButton(
                            showShelf as () -> Unit,
                            content = ReaderSingletons.shelfButtonContent as @Composable RowScope.() -> Unit
                        ) }
                    }
                    composer.endReplaceGroup()
                    // && binds tighter than ||, so the HOME screen shows the toggle regardless of
                    // expanded or visible.
                    if (expanded && visible || appScreen == HomeMode.HOME) {
                        composer.startReplaceGroup(-298954400)
                        var toggle = composer.rememberedValue()
                        // This is remembered without a key, so it keeps the onClick holder passed
                        // on first composition.
                        if (toggle === empty) {
                            toggle = StateAction(onClick as MutableState<Any?>, 11)
                            composer.updateRememberedValue(toggle)
                        }
                        composer.endReplaceGroup()
                        composeInline(composer) { IconButton(
                            toggle as () -> Unit,
                            content = composableLambda(composer, -1246755032, true, HomeIcon(0, expanded)) as @Composable () -> Unit
                        ) }
                    }
                }
                Unit
            }

            1 -> {
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If the caller left the scope bits (mask 6) unset, they are computed here: 4 if
                // the scope changed, 2 if not.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Bubble height is capped at 82% of the available height plus 30
                    val columnModifier =
                        androidx.compose.foundation.layout.a_2.q(modifier).widthIn(
                        max = (scope.maxWidth * 0.82f + 30.dp).coerceAtMost(scope.maxWidth),
                    )
                    val arrangement = Arrangement.Top
                    val alignment = Alignment.Start
                    val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(arrangement, alignment) }; policy!! }
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(locals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(materialized, setModifier)
                    val bubbleWidth = modifier.fillMaxWidth(1f)
                    // In this body, state holds the colour set.
                    val colors = state as ColorScheme
                    val background = colors.surface
                    val corner = 16f
                    // tail is the radius of the one small corner, which gives the bubble its
                    // speech-tail look. It is also reused as the subtitle's top padding, so
                    // changing it moves both.
                    val tail = 4f
                    // The fill and the border use the same corner values so the outline follows
                    // the background.
                    val bubbleBackground = bubbleWidth.background(background, RoundedCornerShape(corner.dp, corner.dp, corner.dp, tail.dp))
                    val bubbleShape = RoundedCornerShape(corner.dp, corner.dp, corner.dp, tail.dp)
                    val bubbleModifier = bubbleBackground.border(2f.dp, colors.outlineVariant, bubbleShape).padding(15f.dp, 12f.dp)
                    val innerPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(arrangement, alignment) }; policy!! }
                    val innerKeyHash = composer.compoundKeyHash
                    val innerLocals = composer.currentCompositionLocalMap
                    val innerModifier = composer.materialize(bubbleModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(innerPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(innerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
                        composer.updateRememberedValue(innerKeyHash); composer.apply(innerKeyHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(innerModifier, setModifier)
                    val teacher = extra as PlacementTeacher
                    val fontFamily = ReaderFonts.textFont
                    val compact = teacher.compact
                    // Both sizes keep a 1.4 line-height ratio: 20 × 1.4 = 28 and 22 × 1.4 = 30.8.
                    val fontSize = if (compact) 20.sp else 22.sp
                    val lineHeight = if (compact) 28.sp else 30.8.sp
                    val fontWeight = FontWeight.SemiBold
                    composeInline(composer) { Text(teacher.main, fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, lineHeight = lineHeight) }
                    composer.startReplaceGroup(1420463397)
                    // The subtitle shows only when visible is set and teacher.sub passes the D0
                    // check.
                    if (visible && !teacher.sub.isBlank()) {
                        val subtitleModifier = modifier.padding(top = tail.dp)
                        // Unlike the main text, compact uses the larger subtitle: 20/30 against
                        // 18/27, both at a 1.5 ratio.
                        val subtitleSize = (if (!compact) 18 else 20).sp
                        val subtitleLineHeight = (if (compact) 30 else 27).sp
                        composeInline(composer) { Text(teacher.sub, modifier = subtitleModifier, color = colors.onSurfaceVariant, fontSize = subtitleSize, fontFamily = fontFamily, lineHeight = subtitleLineHeight) }
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1420470821)
                    val readerUi = target as ReaderUiState
                    val replay = onClick as () -> Unit
                    // When collapsed, the replay button sits inside the bubble. The expanded case
                    // below places it in its own box. The two conditions exclude each other, so at
                    // most one shows.
                    if (!expanded && readerUi.visible) {
                        val label = Localization.text("再听一遍老师的话", composer)
                        ReaderWidgets.SpeakButton(
                            384, 1, composer, replay,
                            modifier.padding(top = 6f.dp), label, false
                        )
                    }
                    composer.endReplaceGroup()
                    // This closes the inner bubble node. The final p(true) closes the outer
                    // column.
                    composer.endNode()
                    composer.startReplaceGroup(607075593)
                    if (expanded && readerUi.visible) {
                        // This is a full-width strip 48 high under the bubble, with the button
                        // aligned inside it.
                        val rowModifier = modifier.fillMaxWidth(1f).height(48f.dp)
                        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val boxKeyHash = composer.compoundKeyHash
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxModifier = composer.materialize(rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            composer.updateRememberedValue(boxKeyHash); composer.apply(boxKeyHash, setHash)
                        }
                        Updater<ComposeUiNode>(composer).set(boxModifier, setModifier)
                        val boxScope = BoxScopeInstance
                        val label = Localization.text("再听一遍老师的话", composer)
                        ReaderWidgets.SpeakButton(
                            0, 1, composer, replay,
                            with(boxScope) { modifier.align(Alignment.TopEnd) }.padding(top = 8f.dp),
                            label, false
                        )
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
                Unit
            }

            else -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val dirty = if ((6 and changed) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In this body, state is the translate function, target the colours and extra
                    // the text.
                    val translate = state as (String) -> String
                    val examplePrefix = translate("例如：")
                    val prefixSize = 16.sp
                    val prefixLineHeight = 24.sp
                    composeInline(composer) { Text(examplePrefix, color = (target as ColorScheme).onSurfaceVariant, fontSize = prefixSize, lineHeight = prefixLineHeight) }
                    val textModifier = with(scope) { modifier.weight(1f, true) }
                    val fontFamily = ReaderFonts.textFont
                    val fontSize = 22.sp
                    val lineHeight = 30.8.sp
                    val fontWeight = FontWeight.Medium
                    composeInline(composer) { Text(extra as String, modifier = textModifier, fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, lineHeight = lineHeight) }
                    // The same key is translated twice and passed as two separate labels.
                    val listenBottom = translate("听")
                    val listenTop = translate("听")
                    a.a_2.a(24576, 8, composer, onClick as () -> Unit, null, listenBottom, listenTop, expanded, true, visible)
                }
                Unit
            }
        }
    }
}
