/*
 * Renders one of several reader panels or sheets from a single three-argument function object
 * whose branch is picked by caseIndex. The secondary constructors fill the six untyped fields in
 * different orders, so one field can hold a translator in one branch and a click handler or colour
 * set in another; invoke casts each field back to the type its branch expects. Each branch
 * receives a scope, modifier or item, the composer and an integer of flags, and it either builds
 * content or calls composer.P() when the flags and composer.B() allow skipping. Click handlers are
 * stored through composer.K()/f0 and reused until an input reports a change, and branches 2, 4 and
 * 5 pass header, body and footer lambdas to Sheets.SectionedSheet.
 */
package app.lesson

import app.lesson.AppUi as BookUiState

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
     * Generic entry where the caller supplies the branch; the argument order differs from the
     * primary constructor, so a call written against one order must be checked against the other.
     * Branches 1 and 4 read resolver here as the string translator.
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
     * Record-button branch, fixed to caseIndex 3: payload is the session, theme the model state,
     * resolver the phoneme read whose word id and mode go into the button key, onAction the
     * completion callback and onSelect the feedback given to the stop, cancel and retry actions.
     */
    constructor(
        payload: ObtenoSession,
        theme: ModelState,
        resolver: PhonRead,
        onAction: () -> Unit,
        onSelect: Feedback,
    ) : this(3, resolver, payload, theme, onAction, onSelect)

    /**
     * Fixes caseIndex to 6, which no arm of the when names, so invoke handles it in the else
     * branch that shows a word level; there onAction is the selection holder and onSelect the
     * feedback.
     */
    constructor(
        payload: WordLevel,
        onSelect: Feedback,
        onAction: N.h0_2<String>,
        resolver: (String) -> String,
        theme: K.M_2,
    ) : this(6, resolver, payload, theme, onAction, onSelect)

    /**
     * Used by the sheet branches that store callbacks: in branches 2 and 5 resolver is the confirm
     * action, onAction the dismiss action, payload the title and theme the summary or review
     * state.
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
     * Option grid branch, fixed to caseIndex 0: payload is the id of the chosen option, resolver
     * the pick handler passed into PanelAction and onAction the translator applied to each label.
     */
    constructor(
        payload: String,
        theme: K.M_2,
        onSelect: Feedback,
        resolver: Function1<*, *>,
        onAction: (String) -> String,
    ) : this(0, resolver, payload, theme, onAction, onSelect)

    /**
     * p1 is a scope, a modifier in branch 3 or an item in the else branch, p2 is the composer and
     * p3 the flag integer; every branch returns Unit. rowScope, baseModifier and emptySlot are
     * read once before dispatch and shared by the branches that use them.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val rowScope = t.t0_2.a_3
        val baseModifier = Z.n_2.a
        // Every cached lookup below compares the value from composer.K() with this marker to
        // detect a slot that has not been filled yet.
        val emptySlot = N.l_2.a
        when (caseIndex) {
            0 -> {
                val scope = p1 as t.y_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                // Content is skipped only when bits 0x11 of the flags equal exactly 16 and
                // composer.B() returns true. Flags 16 give 16 and defer to composer.B(), flags 17
                // give 17 and build, and flags 0 give 0 and build. Branches 1, 2, 4, 5 and else
                // repeat this rule.
                if ((intValue and 0x11) != 16 || !composer.B()) {
                    val sheetModifier = F0.l_2.b(androidx.compose.foundation.layout.c_2.f(baseModifier, 1.0f), false, y.a_2.d)
                    val spacing = 10f
                    // Column holding the option rows
                    val columnPolicy = t.w_2.a(t.m_2.g(spacing), Z.b_2.p, composer, 6)
                    // P and the locals are captured before Z() opens the node. The same sequence
                    // of Z(), then l(factory) when O_3 is set or i0() otherwise, then writes of
                    // policy, locals, hash and modifier through N.d_2.W, repeats for every row,
                    // box and column below.
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Z.a_2.d(composer, sheetModifier)
                    val columnFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(columnFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, columnPolicy)
                    N.d_2.W(composer, y0.j_2.e, columnLocals)
                    val columnSetHash = y0.j_2.g
                    // The hash write through b.b_2.r runs only when O_3 is set or the value from
                    // composer.K() differs from the captured hash.
                    if (composer.O_3 || composer.K() != columnHash) {
                        b.b_2.r(columnHash, composer, columnHash, columnSetHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, columnModifier)
                    // Matched by the composer.p(false) after the row loop, which must come before
                    // the column is closed with p(true).
                    composer.V(-418077447)
                    // Options are laid out three per row
                    for (row in ChoiceOptions.all.chunked(3)) {
                        val rowModifier = androidx.compose.foundation.layout.a_2.g(
                            androidx.compose.foundation.layout.c_2.f(baseModifier, 1.0f), 2f
                        )
                        val rowPolicy = t.p0_2.b(t.m_2.g(spacing), Z.b_2.m, composer, 6)
                        val rowHash = composer.P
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
                        val rowSetHash = y0.j_2.g
                        if (composer.O_3 || composer.K() != rowHash) {
                            b.b_2.r(rowHash, composer, rowHash, rowSetHash)
                        }
                        N.d_2.W(composer, y0.j_2.d, rowMaterialized)
                        composer.V(567945399)
                        for (option in row) {
                            // An option is selected only when its id equals payload exactly; if no
                            // id matches, every card uses the unselected colours.
                            val selected = (payload as String) == option.id
                            val colors = theme as K.M_2
                            // Selected cards use colors.f for the border and colors.h for the
                            // background, others colors.B and colors.p. The same borderColor and
                            // 14f shape feed both the lower-edge box and the card outline of width
                            // edge.
                            val borderColor = if (selected) colors.f else colors.B
                            val shape = z.e_2.b(14f)
                            val edge = 2f
                            val boxModifier = androidx.compose.foundation.layout.a_2.p(
                                androidx.compose.foundation.a_2.b(
                                    androidx.compose.foundation.layout.c_2.c(rowScope.b(baseModifier, 1.0f, true), 1.0f),
                                    borderColor,
                                    shape
                                ),
                                0.0f, 0.0f, 0.0f, edge, 7
                            )
                            // Box drawing the option's lower edge
                            val boxPolicy = t.r.e(Z.b_2.a, false)
                            val boxHash = composer.P
                            val boxLocals = composer.m()
                            val boxMaterialized = Z.a_2.d(composer, boxModifier)
                            val nodeFactory = y0.j_2.b
                            composer.Z()
                            if (composer.O_3) {
                                composer.l(nodeFactory)
                            } else {
                                composer.i0()
                            }
                            val setPolicy = y0.j_2.f
                            N.d_2.W(composer, setPolicy, boxPolicy)
                            val setLocals = y0.j_2.e
                            N.d_2.W(composer, setLocals, boxLocals)
                            val setHash = y0.j_2.g
                            if (composer.O_3 || composer.K() != boxHash) {
                                b.b_2.r(boxHash, composer, boxHash, setHash)
                            }
                            val setModifier = y0.j_2.d
                            N.d_2.W(composer, setModifier, boxMaterialized)
                            val fill = androidx.compose.foundation.layout.c_2.c(
                                androidx.compose.foundation.layout.c_2.f(baseModifier, 1.0f), 1.0f
                            )
                            val background = if (selected) colors.h else colors.p
                            val cardModifier = Y2.o_2.G(androidx.compose.foundation.a_2.b(fill, background, shape), edge, borderColor, shape)
                            composer.V(-820661441)
                            // The stored value is replaced by the result of b.b_2.o(composer) only
                            // while the slot still holds emptySlot.
                            var interaction = composer.K()
                            if (interaction === emptySlot) {
                                interaction = b.b_2.o(composer)
                            }
                            val interactionSource = interaction as s.i_2
                            composer.p(false)
                            val role = F0.g_2(3)
                            composer.V(-820658771)
                            val feedback = onSelect as Feedback
                            val onPick = resolver as Function1<*, *>
                            // The click handler is rebuilt and stored with f0 only when the
                            // feedback, the pick handler or the option reports a change, or while
                            // the slot is still emptySlot; otherwise the earlier PanelAction of
                            // variant 10 is reused.
                            val changed = composer.h(feedback) or composer.f(onPick) or composer.f(option)
                            var click = composer.K()
                            if (changed || click === emptySlot) {
                                click = PanelAction(feedback, onPick, option, 10)
                                composer.f0(click)
                            }
                            val onClick = click as () -> Unit
                            composer.p(false)
                            // The card modifier is combined with the selected flag, interaction
                            // source, role and cached click, then passed with 6f and spacing to
                            // produce the content modifier.
                            val contentModifier = androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.selection.b_2.a(
                                    cardModifier, selected, interactionSource, null, false, role, onClick, 8
                                ),
                                6f,
                                spacing
                            )
                            // Centered column with the option's badge and labels
                            val center = Z.b_2.q
                            val contentPolicy = t.w_2.a(t.m_2.g(4f), center, composer, 54)
                            val contentHash = composer.P
                            val contentLocals = composer.m()
                            val contentMaterialized = Z.a_2.d(composer, contentModifier)
                            composer.Z()
                            if (composer.O_3) {
                                composer.l(nodeFactory)
                            } else {
                                composer.i0()
                            }
                            N.d_2.W(composer, setPolicy, contentPolicy)
                            N.d_2.W(composer, setLocals, contentLocals)
                            if (composer.O_3 || composer.K() != contentHash) {
                                b.b_2.r(contentHash, composer, contentHash, setHash)
                            }
                            N.d_2.W(composer, setModifier, contentMaterialized)
                            // Each card shows the badge, then the translated label in
                            // ReaderWidgets.displayFont, and only the option whose id is "auto"
                            // adds a second translated line in colors.s.
                            a.a_2.OptionBadge(option, composer, 0)
                            val translate = onAction as (String) -> String
                            val label = translate(option.label)
                            val font = ReaderWidgets.displayFont
                            K.f2_2.b(
                                label, null, colors.q, a.a_2.e0(16), null, M0.t_2.l, font, 0L, null, null,
                                a.a_2.e0(24), 0, false, 0, 0, null, null, composer, 1772544, 6, 129938
                            )
                            composer.V(53622360)
                            if (option.id == "auto") {
                                val hint = translate("跟随系统")
                                K.f2_2.b(
                                    hint, null, colors.s, a.a_2.e0(14), null, M0.t_2.j, null, 0L, null, null,
                                    a.a_2.e0(21), 0, false, 0, 0, null, null, composer, 199680, 6, 130002
                                )
                            }
                            A.k0_2.q(composer, false, true, true)
                        }
                        // p(false) matches this row's V(567945399), and p(true) then closes the
                        // row node, so the next chunk starts a new row.
                        composer.p(false)
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    // The skip path emits nothing and returns Unit.
                    composer.P()
                }
                return Unit
            }
            1 -> {
                val scope = p1 as t.U_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.B()) {
                    val translate = resolver as (String) -> String
                    val text = translate("发音")
                    val player = payload as AudioPlayer
                    val current = player.current()
                    val target = theme as AudioTarget
                    val channel = player.channel
                    // The voice chip is on only when the player's current target is this same
                    // instance (reference equality) and the channel value is "voice"; an equal but
                    // different target object reads as off.
                    val selected = current === target && (channel.value as String?) == "voice"
                    composer.V(-52705895)
                    val onSelectFn = onSelect as Function2<*, *, *>
                    // Both chips key their cached PlayAction on the same onSelectFn and target;
                    // the voice chip stores variant 2 and the meaning chip variant 3.
                    val voiceChanged = composer.f(onSelectFn) or composer.h(target)
                    var voiceClick = composer.K()
                    if (voiceChanged || voiceClick === emptySlot) {
                        voiceClick = PlayAction(onSelectFn, target, 2)
                        composer.f0(voiceClick)
                    }
                    val onVoice = voiceClick as () -> Unit
                    composer.p(false)
                    val label = translate("发音")
                    val style = ChipStyle.Inline
                    Chips.ToggleChip(text, selected, onVoice, null, label, style, false, null, composer, 0x30000, 0xc8)
                    // onAction holds the Word in this branch; the meaning chip is shown only when
                    // the word has meaning audio.
                    if ((onAction as Word).getMeaningAudio() != null) {
                        val text2 = translate("意思")
                        // The current target is read again here, while the channel value comes
                        // from the same channel object used for the voice chip.
                        val meaningSelected = player.current() === target && (channel.value as String?) == "meaning"
                        composer.V(-52691176)
                        val meaningChanged = composer.f(onSelectFn) or composer.h(target)
                        var meaningClick = composer.K()
                        if (meaningChanged || meaningClick === emptySlot) {
                            meaningClick = PlayAction(onSelectFn, target, 3)
                            composer.f0(meaningClick)
                        }
                        val onMeaning = meaningClick as () -> Unit
                        composer.p(false)
                        Chips.ToggleChip(text2, meaningSelected, onMeaning, null, translate("意思"), style, false, null, composer, 0x30000, 0xc8)
                    }
                } else {
                    composer.P()
                }
                return Unit
            }
            2 -> {
                val scope = p1 as t.y_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.B()) {
                    // Colours are read from composer.k(K.O_2.a) rather than from theme, since
                    // theme holds the summary in this branch.
                    val colors = composer.k(K.O_2.a) as K.M_2
                    val summary = theme as ObtenoSummary
                    // Header, body and footer are each wrapped by V.g_2.b with its own fixed
                    // integer key, and the three results go to Sheets.SectionedSheet with 438.
                    val header = V.g_2.b(1392158066, ObtenoLambda(summary, 1), composer)
                    val onSelectFn = onSelect as Function2<*, *, *>
                    val body = V.g_2.b(1274521297, SheetBodyLambda(summary, colors, onSelectFn, 8), composer)
                    val title = payload as String
                    val onConfirm = resolver as () -> Unit
                    val onDismiss = onAction as () -> Unit
                    Sheets.SectionedSheet(
                        header, body, V.g_2.b(-2110350231, ConfirmFooter(onConfirm, title, onDismiss), composer), composer, 438
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            3 -> {
                val modifier = p1 as Z.q_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                // When bits 6 of the flags are clear, 4 or 2 is added depending on
                // composer.f(modifier): flags 0 become 4 or 2, while flags that already carry one
                // of those bits are left alone.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.f(modifier)) 4 else 2
                }
                // Skipped only when bits 0x13 equal 18: flags 16 plus the added 2 give 18 and
                // defer to composer.B(), while 16 plus 4 give 20, whose 0x13 bits are 16, so
                // content is built.
                if ((intValue and 0x13) != 18 || !composer.B()) {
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
                    // The button is enabled for READY, PREPARING and RECORDING and marked
                    // recording only for RECORDING; any other model state disables it.
                    val enabled = state in setOf(ModelState.READY, ModelState.PREPARING, ModelState.RECORDING)
                    val recording = state == ModelState.RECORDING
                    val read = resolver as PhonRead
                    // The key joins session id, word id and read mode with colons, e.g. session 5,
                    // word 12 and mode M give "5:12:M", so a new session, word or mode yields a
                    // new key.
                    val key = "${session.sessionId}:${read.getWord().getId()}:${read.getMode()}"
                    composer.V(-183316397)
                    val onDone = onAction as () -> Unit
                    // Start, PanelAction variant 18, is rebuilt when the state, session or onDone
                    // changes; stop, variant 19, tracks feedback instead of state. Both are reused
                    // otherwise.
                    val startChanged = composer.f(state) or composer.h(session) or composer.f(onDone)
                    var startAction = composer.K()
                    if (startChanged || startAction === emptySlot) {
                        startAction = PanelAction(state, session, onDone, 18)
                        composer.f0(startAction)
                    }
                    val onStart = startAction as () -> Unit
                    composer.p(false)
                    composer.V(-183309561)
                    val feedback = onSelect as Feedback
                    val stopChanged = composer.h(feedback) or composer.h(session) or composer.f(onDone)
                    var stopAction = composer.K()
                    if (stopChanged || stopAction === emptySlot) {
                        stopAction = PanelAction(feedback, session, onDone, 19)
                        composer.f0(stopAction)
                    }
                    val onStop = stopAction as () -> Unit
                    // A.k0_2.t receives the composer, false, the next key and feedback, and its
                    // result is combined with the session check that decides whether the cancel
                    // handler is rebuilt; retry repeats this with its own key.
                    val cancelChanged = A.k0_2.t(composer, false, -183305215, feedback) or composer.h(session)
                    var cancelAction = composer.K()
                    if (cancelChanged || cancelAction === emptySlot) {
                        // Cancel and retry both use ObtenoAction with the same feedback and
                        // session, told apart only by the trailing 2 or 3.
                        cancelAction = ObtenoAction(feedback, session, 2)
                        composer.f0(cancelAction)
                    }
                    val onCancel = cancelAction as () -> Unit
                    val retryChanged = A.k0_2.t(composer, false, -183302937, feedback) or composer.h(session)
                    var retryAction = composer.K()
                    if (retryChanged || retryAction === emptySlot) {
                        retryAction = ObtenoAction(feedback, session, 3)
                        composer.f0(retryAction)
                    }
                    val onRetry = retryAction as () -> Unit
                    composer.p(false)
                    // The final flag takes bits 1 to 3 of intValue into bits 16 to 18 and adds
                    // 0xc00180: flags 2 give 0xc10180 and flags 4 give 0xc20180.
                    ReaderWidgets.RecordButton(
                        stateLabel, enabled, recording, key, modifier, onStart, onStop, onCancel, false, onRetry, composer,
                        ((intValue shl 15) and 0x70000) or 0xc00180, 0, 1024
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            4 -> {
                val scope = p1 as t.y_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.B()) {
                    val translate = resolver as (String) -> String
                    val report = payload as ReaderReport
                    // Here resolver is the translator shared by header, body and footer, theme is
                    // the colour set, and onSelect and onAction are the confirm and dismiss
                    // actions; all three parts receive the report.
                    val header = V.g_2.b(1591681778, HeaderLambda(translate, 10, report), composer)
                    val colors = theme as K.M_2
                    val body = V.g_2.b(-584234543, SheetBodyLambda(colors, report, translate, 11), composer)
                    val onConfirm = onSelect as () -> Unit
                    val onDismiss = onAction as () -> Unit
                    Sheets.SectionedSheet(
                        header, body, V.g_2.b(1146944361, ReportFooter(translate, report, onConfirm, onDismiss), composer), composer, 438
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            5 -> {
                val scope = p1 as t.y_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) != 16 || !composer.B()) {
                    // As in branch 2, colours come from composer.k(K.O_2.a) because theme holds
                    // the review state; the footer receives the confirm action, review, title and
                    // dismiss action.
                    val colors = composer.k(K.O_2.a) as K.M_2
                    val review = theme as ReviewState
                    val header = V.g_2.b(641357661, ReviewLambda(review, 1), composer)
                    val onSelectFn = onSelect as Function2<*, *, *>
                    val body = V.g_2.b(83373598, SheetBodyLambda(review, colors, onSelectFn, 12), composer)
                    val onConfirm = resolver as () -> Unit
                    val title = payload as String
                    val onDismiss = onAction as () -> Unit
                    Sheets.SectionedSheet(
                        header, body, V.g_2.b(112731526, ReportFooter(onConfirm, review, title, onDismiss), composer), composer, 438
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            else -> {
                val item = p1 as v.m_2
                val composer = p2 as N.p_2
                var intValue = (p3 as Number).toInt()
                // Reached for caseIndex 6 and for any index not named above; builds a column
                // holding the level header row followed by LevelWords.
                if ((intValue and 0x11) != 16 || !composer.B()) {
                    val headerModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.c_2.f(baseModifier, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13
                    )
                    // Column: level header row followed by the level's words
                    val columnPolicy = t.w_2.a(t.m_2.c, Z.b_2.p, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Z.a_2.d(composer, headerModifier)
                    val nodeFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    val setPolicy = y0.j_2.f
                    N.d_2.W(composer, setPolicy, columnPolicy)
                    val setLocals = y0.j_2.e
                    N.d_2.W(composer, setLocals, columnLocals)
                    val setHash = y0.j_2.g
                    if (composer.O_3 || composer.K() != columnHash) {
                        b.b_2.r(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = y0.j_2.d
                    N.d_2.W(composer, setModifier, columnModifier)
                    val rowModifier = androidx.compose.foundation.layout.c_2.f(baseModifier, 1.0f)
                    val centerVertically = Z.b_2.n
                    val rowPolicy = t.p0_2.b(t.m_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = Z.a_2.d(composer, rowModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, setPolicy, rowPolicy)
                    N.d_2.W(composer, setLocals, rowLocals)
                    if (composer.O_3 || composer.K() != rowHash) {
                        b.b_2.r(rowHash, composer, rowHash, setHash)
                    }
                    N.d_2.W(composer, setModifier, rowMaterialized)
                    val level = payload as WordLevel
                    // The title key is built from the level name and a fixed suffix before
                    // translation, so translate is called with a key that varies with every level
                    // name.
                    val levelTitle = A.k0_2.g(level.getName(), "的词")
                    val translate = resolver as (String) -> String
                    val label = translate(levelTitle)
                    K.f2_2.b(
                        label, rowScope.b(baseModifier, 1.0f, true), 0L, a.a_2.e0(20), null, M0.t_2.k, null, 0L, null, null,
                        a.a_2.e0(30), 0, false, 0, 0, null, null, composer, 199680, 6, 130004
                    )
                    // Progress is built by A.k0_2.v from the formatted lit count, the " / "
                    // separator and the formatted total count.
                    val progress = A.k0_2.v(WordLevelUi.formatCount(level.getLit()), " / ", WordLevelUi.formatCount(level.getTotal()))
                    K.f2_2.b(
                        progress, null, (theme as K.M_2).s, a.a_2.e0(14), null, M0.t_2.m, ReaderWidgets.displayFont, 0L, null, null,
                        a.a_2.e0(21), 0, false, 0, 0, null, null, composer, 1772544, 6, 129938
                    )
                    // Closes the header row; the column stays open until the last p(true) after
                    // LevelWords.
                    composer.p(true)
                    val selection = onAction as N.h0_2<*>
                    // The selection is read from the holder on each pass and may be null when
                    // nothing is chosen.
                    val selected = selection.value as String?
                    composer.V(1901703781)
                    val feedback = onSelect as Feedback
                    // SelectCallback variant 28 is rebuilt only when feedback or the selection
                    // holder reports a change, or while the slot is still emptySlot.
                    val changed = composer.h(feedback) or composer.f(selection)
                    var pick = composer.K()
                    if (changed || pick === emptySlot) {
                        pick = SelectCallback(feedback, 28, selection)
                        composer.f0(pick)
                    }
                    val onPick = pick as Function1<*, *>
                    composer.p(false)
                    WordLevelUi.LevelWords(level, selected, onPick, translate, composer, 0)
                    composer.p(true)
                } else {
                    composer.P()
                }
                return Unit
            }
        }
    }
}
