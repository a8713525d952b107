@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.lesson

import app.audio.AudioPlayer
import app.audio.AudioTarget
import app.audio.PlayAction
import app.chips.ChipStyle
import app.chips.Chips
import app.i18n.Localizer
import app.obteno.ui.ModelState
import app.obteno.ObtenoAction
import app.obteno.ObtenoLambda
import app.obteno.ui.ObtenoSession
import app.obteno.ObtenoSummary
import app.review.ReviewLambda
import app.review.ReviewState
import app.sheet.Feedback
import app.sheet.Sheets
import app.words.WordLevelUi
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.obteno.PhonRead
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.words.WordLevel
import app.lesson.AppUi as BookUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role

/** Composable content lambdas of the reader panels and sheets, chosen by [caseIndex]. */
class ReaderPanelLambda private constructor(
    val caseIndex: Int,
    val resolver: Any?,
    val payload: Any?,
    val theme: Any?,
    val onAction: Any?,
    val onSelect: Any?,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Fits cases 1 and 4, whose resolver is a string translator and whose onSelect is any
     * function; the caller supplies caseIndex.
     */
    constructor(
        resolver: (String) -> String,
        payload: Any?,
        theme: Any?,
        onSelect: Function<*>,
        onAction: Any?,
        caseIndex: Int,
    ) : this(caseIndex, resolver, payload, theme, onAction, onSelect)

    /**
     * Fixes caseIndex 3, the record button; here resolver carries the PhonRead, not a translator.
     */
    constructor(
        payload: ObtenoSession,
        theme: ModelState,
        resolver: PhonRead,
        onAction: () -> Unit,
        onSelect: Feedback,
    ) : this(3, resolver, payload, theme, onAction, onSelect)

    /**
     * Passes 6, which has no branch of its own and so reaches the else branch; onAction holds the
     * selection state.
     */
    constructor(
        payload: WordLevel,
        onSelect: Feedback,
        onAction: MutableState<String>,
        resolver: (String) -> String,
        theme: ColorScheme,
    ) : this(6, resolver, payload, theme, onAction, onSelect)

    /**
     * Fits cases 2 and 5: payload is the sheet title, resolver the confirm callback, onAction the
     * dismiss callback and theme the summary or review state.
     */
    constructor(
        theme: Any?,
        onSelect: Function2<*, *, *>,
        resolver: () -> Unit,
        payload: String,
        onAction: () -> Unit,
        caseIndex: Int,
    ) : this(caseIndex, resolver, payload, theme, onAction, onSelect)

    /**
     * Fixes caseIndex 0, the option grid: payload is the selected option id, resolver the pick
     * callback and onAction the label translator.
     */
    constructor(
        payload: String,
        theme: ColorScheme,
        onSelect: Feedback,
        resolver: Function1<*, *>,
        onAction: (String) -> String,
    ) : this(0, resolver, payload, theme, onAction, onSelect)

    /**
     * Each branch casts the fields to the types its constructor stored, so an instance built with
     * one case's arguments and another caseIndex throws ClassCastException here; p3 must be a
     * Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val rowScope = RowScopeInstance
        val baseModifier = Modifier
        val emptySlot = Composer.Empty
        when (caseIndex) {
            0 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                // 0x11 keeps bits 0 and 4. Content is skipped only when bit 4 is set, bit 0 is
                // clear and composer.B() returns true, in which case composer.P() runs instead.
                // Cases 1, 2, 4, 5 and the else branch use the same test.
                if ((intValue and 0x11) != 16 || !composer.skipping) {
                    val sheetModifier = baseModifier.fillMaxWidth(1.0f).selectableGroup()
                    // One value serves as the gap between rows, the gap between options and the
                    // vertical padding inside each card.
                    val spacing = 10f
                    // Column holding the option rows
                    val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Start) }; policy!! }
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(sheetModifier)
                    val columnFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val columnSetHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        composer.updateRememberedValue(columnHash); composer.apply(columnHash, columnSetHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-418077447)
                    // Options are laid out three per row
                    for (row in ChoiceOptions.all.chunked(3)) {
                        val rowModifier = androidx.compose.foundation.layout.a_2.g(
                            baseModifier.fillMaxWidth(1.0f), 2f
                        )
                        val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Top) }; policy!! }
                        val rowHash = composer.compoundKeyHash
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materialize(rowModifier)
                        val rowFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        val rowSetHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != rowHash) {
                            composer.updateRememberedValue(rowHash); composer.apply(rowHash, rowSetHash)
                        }
                        Updater<ComposeUiNode>(composer).set(rowMaterialized, ComposeUiNode.SetModifier)
                        composer.startReplaceGroup(567945399)
                        for (option in row) {
                            // Selection is plain equality between payload and option.id, so a
                            // payload matching no id leaves every card unselected.
                            val selected = (payload as String) == option.id
                            val colors = theme as ColorScheme
                            // Selected cards use colors.f for the edge and colors.h for the fill;
                            // all others use colors.B and colors.p.
                            val borderColor = if (selected) colors.secondary else colors.outlineVariant
                            val shape = RoundedCornerShape(14f.dp)
                            val edge = 2f
                            val boxModifier =
                                with(rowScope) { baseModifier.weight(1.0f, true) }.fillMaxHeight(1.0f).background(borderColor, shape)
                                    .padding(bottom = edge.dp)
                            // Box drawing the option's lower edge
                            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                            val boxHash = composer.compoundKeyHash
                            val boxLocals = composer.currentCompositionLocalMap
                            val boxMaterialized = composer.materialize(boxModifier)
                            val nodeFactory = ComposeUiNode.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            val setPolicy = ComposeUiNode.SetMeasurePolicy
                            Updater<ComposeUiNode>(composer).set(boxPolicy, setPolicy)
                            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                            Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                            val setHash = ComposeUiNode.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != boxHash) {
                                composer.updateRememberedValue(boxHash); composer.apply(boxHash, setHash)
                            }
                            val setModifier = ComposeUiNode.SetModifier
                            Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
                            val fill = baseModifier.fillMaxWidth(1.0f).fillMaxHeight(1.0f)
                            val background = if (selected) colors.secondaryContainer else colors.surface
                            val cardModifier = fill.background(background, shape).border(edge.dp, borderColor, shape)
                            composer.startReplaceGroup(-820661441)
                            // The interaction source is created only when the slot read back is
                            // emptySlot, so later passes keep the same instance.
                            var interaction = composer.rememberedValue()
                            if (interaction === emptySlot) {
                                interaction = MutableInteractionSource().also { composer.updateRememberedValue(it) }
                            }
                            val interactionSource = interaction as MutableInteractionSource
                            composer.endReplaceGroup()
                            val role = Role.RadioButton
                            composer.startReplaceGroup(-820658771)
                            val feedback = onSelect as Feedback
                            val onPick = resolver as Function1<*, *>
                            // The click action is rebuilt only when a check on feedback, onPick or
                            // option reports true, or nothing is stored yet; otherwise the stored
                            // PanelAction is reused.
                            val changed = composer.changedInstance(feedback) or composer.changed(onPick) or composer.changed(option)
                            var click = composer.rememberedValue()
                            if (changed || click === emptySlot) {
                                click = PanelAction(feedback, onPick, option, 10)
                                composer.updateRememberedValue(click)
                            }
                            val onClick = click as () -> Unit
                            composer.endReplaceGroup()
                            val contentModifier = androidx.compose.foundation.selection.b_2.a(
                                    cardModifier, selected, interactionSource, null, false, role, onClick, 8
                                ).padding(6f.dp, spacing.dp)
                            // Centered column with the option's badge and labels
                            val center = Alignment.CenterHorizontally
                            val contentPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(4f.dp), center) }; policy!! }
                            val contentHash = composer.compoundKeyHash
                            val contentLocals = composer.currentCompositionLocalMap
                            val contentMaterialized = composer.materialize(contentModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater<ComposeUiNode>(composer).set(contentPolicy, setPolicy)
                            Updater<ComposeUiNode>(composer).set(contentLocals, setLocals)
                            if (composer.inserting || composer.rememberedValue() != contentHash) {
                                composer.updateRememberedValue(contentHash); composer.apply(contentHash, setHash)
                            }
                            Updater<ComposeUiNode>(composer).set(contentMaterialized, setModifier)
                            a.a_2.OptionBadge(option, composer, 0)
                            // Only the label is translated; option.id stays as is for the
                            // selection match and the "auto" test.
                            val translate = onAction as (String) -> String
                            val label = translate(option.label)
                            val font = ReaderWidgets.displayFont
                            composeInline(composer) { Text(label, color = colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = font, lineHeight = 24.sp) }
                            composer.startReplaceGroup(53622360)
                            // Only the option whose id is exactly "auto" gets the second, smaller
                            // hint line.
                            if (option.id == "auto") {
                                val hint = translate("跟随系统")
                                composeInline(composer) { Text(hint, color = colors.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 21.sp) }
                            }
                            composer.endReplaceGroup(); composer.endNode(); composer.endNode()
                        }
                        composer.endReplaceGroup()
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.skipping) {
                    val translate = resolver as (String) -> String
                    val text = translate("发音")
                    val player = payload as AudioPlayer
                    // The voice chip is lit only when the player's current target is this very
                    // target (identity, not equality) and the channel value is "voice".
                    val current = player.current()
                    val target = theme as AudioTarget
                    val channel = player.channel
                    val selected = current === target && (channel.value as String?) == "voice"
                    composer.startReplaceGroup(-52705895)
                    val onSelectFn = onSelect as Function2<*, *, *>
                    val voiceChanged = composer.changed(onSelectFn) or composer.changedInstance(target)
                    var voiceClick = composer.rememberedValue()
                    if (voiceChanged || voiceClick === emptySlot) {
                        // Voice and meaning chips build PlayAction from the same callback and
                        // target, differing only in the trailing 2 or 3.
                        voiceClick = PlayAction(onSelectFn, target, 2)
                        composer.updateRememberedValue(voiceClick)
                    }
                    val onVoice = voiceClick as () -> Unit
                    composer.endReplaceGroup()
                    val label = translate("发音")
                    val style = ChipStyle.Inline
                    Chips.ToggleChip(text, selected, onVoice, null, label, style, false, null, composer, 0x30000, 0xc8)
                    // The meaning chip appears only when the word has meaning audio; otherwise the
                    // voice chip stands alone.
                    if ((onAction as Word).getMeaningAudio() != null) {
                        val text2 = translate("意思")
                        // current() is read again here instead of reusing the earlier value.
                        val meaningSelected = player.current() === target && (channel.value as String?) == "meaning"
                        composer.startReplaceGroup(-52691176)
                        val meaningChanged = composer.changed(onSelectFn) or composer.changedInstance(target)
                        var meaningClick = composer.rememberedValue()
                        if (meaningChanged || meaningClick === emptySlot) {
                            meaningClick = PlayAction(onSelectFn, target, 3)
                            composer.updateRememberedValue(meaningClick)
                        }
                        val onMeaning = meaningClick as () -> Unit
                        composer.endReplaceGroup()
                        Chips.ToggleChip(text2, meaningSelected, onMeaning, null, translate("意思"), style, false, null, composer, 0x30000, 0xc8)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.skipping) {
                    val colors = composer.consume(LocalColorScheme) as ColorScheme
                    val summary = theme as ObtenoSummary
                    // The summary is shared by header and body; title, confirm and dismiss go only
                    // to the footer.
                    val header = composableLambda(composer, 1392158066, true, ObtenoLambda(summary, 1))
                    val onSelectFn = onSelect as Function2<*, *, *>
                    val body = composableLambda(composer, 1274521297, true, SheetBodyLambda(summary, colors, onSelectFn, 8))
                    val title = payload as String
                    val onConfirm = resolver as () -> Unit
                    val onDismiss = onAction as () -> Unit
                    Sheets.SectionedSheet(
                        header, body, composableLambda(composer, -2110350231, true, ConfirmFooter(onConfirm, title, onDismiss)), composer, 438
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                // When bits 1 and 2 are both clear, one of them is set from composer.f(modifier):
                // 4 if it returns true, else 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(modifier)) 4 else 2
                }
                // 0x13 keeps bits 0, 1 and 4; 18 means bits 1 and 4 are set and bit 0 is clear.
                if ((intValue and 0x13) != 18 || !composer.skipping) {
                    val session = payload as ObtenoSession
                    val stateLabel = Localizer.text(
                        when (session.phase.ordinal) {
                            4 -> "听老师读完再跟读"
                            6 -> "准备中…"
                            7 -> "松开 结束"
                            8 -> "正在评分…"
                            else -> if ((session.controller.book.uiState.value as BookUiState).canRecord) "按住 跟读" else "点击 授权录音"
                        },
                        composer
                    )
                    val state = theme as ModelState
                    // Any model state outside READY, PREPARING and RECORDING disables the button.
                    val enabled = state in setOf(ModelState.READY, ModelState.PREPARING, ModelState.RECORDING)
                    val recording = state == ModelState.RECORDING
                    val read = resolver as PhonRead
                    // For sessionId 7 and word id "cat" the key is "7:cat:" followed by the mode,
                    // so it differs whenever the session, the word or the mode differs.
                    val key = "${session.sessionId}:${read.getWord().getId()}:${read.getMode()}"
                    composer.startReplaceGroup(-183316397)
                    val onDone = onAction as () -> Unit
                    // Start and stop both capture onDone; each is rebuilt only when its own checks
                    // report true or nothing is stored yet.
                    val startChanged = composer.changed(state) or composer.changedInstance(session) or composer.changed(onDone)
                    var startAction = composer.rememberedValue()
                    if (startChanged || startAction === emptySlot) {
                        startAction = PanelAction(state, session, onDone, 18)
                        composer.updateRememberedValue(startAction)
                    }
                    val onStart = startAction as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-183309561)
                    val feedback = onSelect as Feedback
                    val stopChanged = composer.changedInstance(feedback) or composer.changedInstance(session) or composer.changed(onDone)
                    var stopAction = composer.rememberedValue()
                    if (stopChanged || stopAction === emptySlot) {
                        stopAction = PanelAction(feedback, session, onDone, 19)
                        composer.updateRememberedValue(stopAction)
                    }
                    val onStop = stopAction as () -> Unit
                    val cancelChanged = run { composer.endReplaceGroup(); composer.startReplaceGroup(-183305215); composer.changedInstance(feedback) } or composer.changedInstance(session)
                    var cancelAction = composer.rememberedValue()
                    if (cancelChanged || cancelAction === emptySlot) {
                        // Cancel and retry both use ObtenoAction with the same feedback and
                        // session, told apart only by the trailing 2 or 3.
                        cancelAction = ObtenoAction(feedback, session, 2)
                        composer.updateRememberedValue(cancelAction)
                    }
                    val onCancel = cancelAction as () -> Unit
                    val retryChanged = run { composer.endReplaceGroup(); composer.startReplaceGroup(-183302937); composer.changedInstance(feedback) } or composer.changedInstance(session)
                    var retryAction = composer.rememberedValue()
                    if (retryChanged || retryAction === emptySlot) {
                        retryAction = ObtenoAction(feedback, session, 3)
                        composer.updateRememberedValue(retryAction)
                    }
                    val onRetry = retryAction as () -> Unit
                    composer.endReplaceGroup()
                    ReaderWidgets.RecordButton(
                        stateLabel, enabled, recording, key, modifier, onStart, onStop, onCancel, false, onRetry, composer,
                        ((intValue shl 15) and 0x70000) or 0xc00180, 0, 1024
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.skipping) {
                    val translate = resolver as (String) -> String
                    val report = payload as ReaderReport
                    // Translator and report are shared by header, body and footer; the confirm and
                    // dismiss callbacks go only to the footer.
                    val header = composableLambda(composer, 1591681778, true, HeaderLambda(translate, 10, report))
                    val colors = theme as ColorScheme
                    val body = composableLambda(composer, -584234543, true, SheetBodyLambda(colors, report, translate, 11))
                    val onConfirm = onSelect as () -> Unit
                    val onDismiss = onAction as () -> Unit
                    Sheets.SectionedSheet(
                        header, body, composableLambda(composer, 1146944361, true, ReportFooter(translate, report, onConfirm, onDismiss)), composer, 438
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.skipping) {
                    val colors = composer.consume(LocalColorScheme) as ColorScheme
                    val review = theme as ReviewState
                    val header = composableLambda(composer, 641357661, true, ReviewLambda(review, 1))
                    val onSelectFn = onSelect as Function2<*, *, *>
                    val body = composableLambda(composer, 83373598, true, SheetBodyLambda(review, colors, onSelectFn, 12))
                    val onConfirm = resolver as () -> Unit
                    val title = payload as String
                    val onDismiss = onAction as () -> Unit
                    Sheets.SectionedSheet(
                        header, body, composableLambda(composer, 112731526, true, ReportFooter(onConfirm, review, title, onDismiss)), composer, 438
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val item = p1 as LazyGridItemScope
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.skipping) {
                    val headerModifier =
                        baseModifier.fillMaxWidth(1.0f).padding(top = 6f.dp)
                    // Column: level header row followed by the level's words
                    val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start) }; policy!! }
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(headerModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setPolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)
                    val rowModifier = baseModifier.fillMaxWidth(1.0f)
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.Start, centerVertically) }; policy!! }
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materialize(rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setPolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
                    val level = payload as WordLevel
                    val levelTitle = level.getName() + "的词"
                    val translate = resolver as (String) -> String
                    val label = translate(levelTitle)
                    composeInline(composer) { Text(label, modifier = with(rowScope) { baseModifier.weight(1.0f, true) }, fontSize = 20.sp, fontWeight = FontWeight.Medium, lineHeight = 30.sp) }
                    // Lit and total counts each pass through WordLevelUi.formatCount and are
                    // joined with " / ".
                    val progress = (WordLevelUi.formatCount(level.getLit())) + " / " + (WordLevelUi.formatCount(level.getTotal()))
                    composeInline(composer) { Text(progress, color = (theme as ColorScheme).onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = ReaderWidgets.displayFont, lineHeight = 21.sp) }
                    composer.endNode()
                    val selection = onAction as MutableState<*>
                    // The selection value may be null and is passed to LevelWords unchanged.
                    val selected = selection.value as String?
                    composer.startReplaceGroup(1901703781)
                    val feedback = onSelect as Feedback
                    // The pick callback is rebuilt only when the feedback or selection check
                    // reports true, or nothing is stored yet.
                    val changed = composer.changedInstance(feedback) or composer.changed(selection)
                    var pick = composer.rememberedValue()
                    if (changed || pick === emptySlot) {
                        pick = SelectCallback(feedback, 28, selection)
                        composer.updateRememberedValue(pick)
                    }
                    val onPick = pick as Function1<*, *>
                    composer.endReplaceGroup()
                    WordLevelUi.LevelWords(level, selected, onPick, translate, composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
