/*
 * Acts as one two-argument callable whose body is chosen by `index`: values 0 to 14 each pick a
 * fixed branch, and any other value falls through to the last branch, which builds a tappable word
 * tile. The three capture fields hold whatever each branch casts them to, so one field can be a
 * view model in one branch and a colour set or a string in another. A caller must pair each index
 * with captures of matching types, or the casts throw ClassCastException. Most branches treat the
 * first argument as an N.p_2 and the second as a number. Branch 3 instead takes a MapNodeView and
 * an f0.d_2 and only writes two holders.
 */
package app.lesson

import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.PlanSlot
import com.dalrenex.talk.core.StudyPlan
import com.dalrenex.talk.core.User
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.membership.MembershipStrip
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.weekly.RewardsState
import com.dalrenex.talk.core.weekly.WeeklyLambda
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.core.words.wordKey
import common.Controls
import grammar.GrammarViews
import learning.WordProgress
import nav.Screen
import panels.PanelState
import review.ReadingSummary
import review.ReviewPhase
import review.ReviewState
import rewards.RewardsViews
import session.SessionSummary
import theme.Locals
import ui.StudyCards
import ui.StudyTexts
import words.OpenBookLambda
import words.UiText
import words.WordActionLambda
import words.WordSheet
import words.WordsLambda
import words.WordsTopBar
import words.WordsViewModel

/**
 * All four fields are read-only, and `index` is read on every call to invoke, so one instance
 * always runs the same branch with the same captures.
 */
class StudyScreenLambda(
    @JvmField val capture1: Any?, @JvmField val capture3: Any?, @JvmField val capture2: Any?, @JvmField val index: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * Builds the words top bar with index 13. That branch reads capture1 as a title translator,
     * capture2 as the nullable Screen whose title is shown, and capture3 as the WordsViewModel
     * that OpenBookLambda receives. The arguments are passed in the primary constructor's
     * capture1, capture3, capture2 order.
     */
    constructor(capture1: (String) -> String, capture2: Screen?, capture3: WordsViewModel) :
        this(capture1, capture3, capture2, 13)

    // One day of the study plan: header, one row per activity with its minutes, and the review row.
    private fun renderPlanSlot(num: Any?, time: Any?) {
        // Casts the first argument. A wrong index-to-argument pairing fails here, before anything
        // is drawn.
        val composer = num as N.p_2
        // Drawing runs unless both tests hold: the low two bits of time equal 2 and B() returns
        // true; only then does control go to P() in the else branch. Example: time = 6 gives 6 and
        // 3 = 2, so B() decides; time = 1 gives 1, so drawing runs.
        if (((time as Number).toInt() and 3) != 2 || !composer.B()) {
            // The base modifier is reused unchanged by each item row and the review row; only the
            // outer column and the header get extra wrapping.
            val modifierCompanion = Z.n_2.a
            // The outer column's modifier passes the base through c_2.f with 1.0f and then a_2.l
            // with 12f. Those values are not shared with the inner rows.
            val columnModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f), 12f
            )
            // One spacing value, 8f, feeds the outer column policy and the policy of every item
            // row and the review row. Changing it here changes all three.
            val spacing = 8f
            val columnPolicy = t.w_2.a(t.m_2.g(spacing), Z.b_2.p, composer, 6)
            // The hash and locals are read before Z(). After the node is opened, columnHash is
            // compared with K(), and b_2.r stores it through setHash when they differ or when O_3
            // is true.
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = Z.a_2.d(composer, columnModifier)
            val nodeFactory = y0.j_2.b
            // Z() opens the node. When O_3 is true, l(nodeFactory) supplies a new one; otherwise
            // i0() is called. The header, item rows, review row and later branches repeat this
            // same open sequence.
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            // The settings are written in a fixed order: policy, locals, hash check, then
            // modifier. Every nested node in this file keeps that order with the same y0.j_2 keys.
            val setMeasurePolicy = y0.j_2.f
            N.d_2.W(composer, setMeasurePolicy, columnPolicy)
            val setLocals = y0.j_2.e
            N.d_2.W(composer, setLocals, columnLocals)
            val setHash = y0.j_2.g
            if (composer.O_3 || composer.K() != columnHash) {
                b.b_2.r(columnHash, composer, columnHash, setHash)
            }
            val setModifier = y0.j_2.d
            N.d_2.W(composer, setModifier, columnMaterialized)
            val headerModifier = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f)
            // The header row's policy is built from t.m_2.f and Z.b_2.m, not from the 8f spacing
            // used by the rows below it.
            val headerPolicy = t.p0_2.b(t.m_2.f, Z.b_2.m, composer, 6)
            val headerHash = composer.P
            val headerLocals = composer.m()
            val headerMaterialized = Z.a_2.d(composer, headerModifier)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, headerPolicy)
            N.d_2.W(composer, setLocals, headerLocals)
            if (composer.O_3 || composer.K() != headerHash) {
                b.b_2.r(headerHash, composer, headerHash, setHash)
            }
            N.d_2.W(composer, setModifier, headerMaterialized)
            // PlanConfig.mode decides how days are named. "fixed" labels a slot by weekday, and
            // any other mode, including an unknown one, numbers the days.
            val config = capture2 as PlanConfig
            val week = config.mode == "fixed"
            val slot = capture1 as PlanSlot
            // In fixed mode, slot.id picks one character of "一二三四五六日" at position id − 1, so id 1
            // picks 一 and id 7 picks 日. This requires id to be in 1..7. In other modes, slot.id +
            // 1 is handed to A.k0_2.e with the two affixes, so id 0 passes 1.
            StudyTexts.label(
                if (week) "周" + "一二三四五六日"[slot.id - 1] else A.k0_2.e(slot.id + 1, "第 ", " 天"),
                null, 0L, 0L, M0.t_2.l, null, 0L, null, composer, 24576, 238
            )
            // The header's second label is slot.used as given. It is not recomputed from the
            // per-row minutes below.
            StudyTexts.label("${slot.used} 分钟", null, 0L, a.a_2.e0(14), null, null, 0L, null, composer, 3072, 246)
            // Ends the header section that began with the second Z(). The outer column stays open
            // for the rows that follow.
            composer.p(true)
            // V(-179109653) here and p(false) after the loop bracket the item rows, whose count
            // changes with slot.items.
            composer.V(-179109653)
            // Duplicate items collapse into one row with a count. For example, items [a, b, a]
            // become a→2 and b→1, so a slot holding the same activity twice shows one row for it.
            val nodeById = slot.items.groupingBy { it }.eachCount()
            val rowScope = t.t0_2.a_3
            val centerVertically = Z.b_2.n
            // The icons map comes from capture3. It is looked up by each activity key in the loop
            // and by the key "review" for the last row.
            val icons = capture3 as Map<*, *>
            for ((slices, alias) in nodeById) {
                // The value E2.z_2.s0 returns for this slice and the icons map is cast to v2.r. It
                // feeds both the row icon and string(word, "name") below, so a missing or
                // wrong-typed entry fails at this cast.
                val word = E2.z_2.s0(slices, icons) as v2.r
                // Each row's policy uses 54 rather than the 6 of the outer column, and it centres
                // children with Z.b_2.n.
                val itemPolicy = t.p0_2.b(t.m_2.g(spacing), centerVertically, composer, 54)
                val itemHash = composer.P
                val itemLocals = composer.m()
                val itemMaterialized = Z.a_2.d(composer, modifierCompanion)
                val itemFactory = y0.j_2.b
                composer.Z()
                if (composer.O_3) {
                    composer.l(itemFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, y0.j_2.f, itemPolicy)
                N.d_2.W(composer, y0.j_2.e, itemLocals)
                val itemSetHash = y0.j_2.g
                if (composer.O_3 || composer.K() != itemHash) {
                    b.b_2.r(itemHash, composer, itemHash, itemSetHash)
                }
                N.d_2.W(composer, y0.j_2.d, itemMaterialized)
                StudyTexts.icon(word, true, composer, 48, 0)
                // alias is the repeat count. A count above 1 adds a suffix built by b.b_2.f from
                // the count and " × ". A count of 1 passes "", so a single activity shows its
                // plain name. The name label takes the weight-1 modifier and fills the space left
                // by the icon and minutes.
                StudyTexts.label(
                    A.k0_2.g(string(word, "name"), if (alias > 1) b.b_2.f(alias, " × ") else ""),
                    rowScope.b(modifierCompanion, 1.0f, true), 0L, 0L, null, null, 0L, null, composer, 0, 252
                )
                // A row's minutes are StudyPlan.minutes for the slice at config.level, times the
                // count. For example, 10 minutes with a count of 2 shows "20 分钟".
                StudyTexts.label(
                    "${StudyPlan.minutes(slices, config.level) * alias} 分钟", null, 0L, a.a_2.e0(14), null, null,
                    0L, null, composer, 3072, 246
                )
                // Ends this row before the next loop pass opens another.
                composer.p(true)
            }
            composer.p(false)
            val reviewPolicy = t.p0_2.b(t.m_2.g(spacing), centerVertically, composer, 54)
            val reviewHash = composer.P
            val reviewLocals = composer.m()
            val reviewMaterialized = Z.a_2.d(composer, modifierCompanion)
            val reviewFactory = y0.j_2.b
            composer.Z()
            if (composer.O_3) {
                composer.l(reviewFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, y0.j_2.f, reviewPolicy)
            N.d_2.W(composer, y0.j_2.e, reviewLocals)
            val reviewSetHash = y0.j_2.g
            if (composer.O_3 || composer.K() != reviewHash) {
                b.b_2.r(reviewHash, composer, reviewHash, reviewSetHash)
            }
            N.d_2.W(composer, y0.j_2.d, reviewMaterialized)
            // The review icon comes from the same icons map under the fixed key "review".
            val identity = E2.z_2.s0("review", icons) as v2.r
            StudyTexts.icon(identity, true, composer, 48, 0)
            // slot.review picks the row text. The review row is always drawn, even on days without
            // review; only its minutes label is optional.
            StudyTexts.label(
                if (slot.review) "今日复习" else "这天先不复习",
                rowScope.b(modifierCompanion, 1.0f, true), 0L, 0L, null, null, 0L, null, composer, 0, 252
            )
            // The "5 分钟" figure is a constant. It appears only when slot.review is true, and
            // V(409356285) brackets that optional label.
            composer.V(409356285)
            if (slot.review) {
                StudyTexts.label("5 分钟", null, 0L, a.a_2.e0(14), null, null, 0L, null, composer, 3078, 246)
            }
            // A.k0_2.q receives the composer with false, true, true after the optional label;
            // these are the last calls of the drawing path.
            A.k0_2.q(composer, false, true, true)
        } else {
            composer.P()
        }
    }

    // Summary of a finished tutor or daily session: stats row, note, words of the lesson.
    private fun renderSessionSummary(num: Any?, time: Any?) {
        // Same argument contract as renderPlanSlot: the first argument must be an N.p_2, and the
        // second a Number whose low bits feed the skip test.
        val composer = num as N.p_2
        if (((time as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            val summary = capture1 as SessionSummary
            // summary.kind steers three things: "tutor" selects the tutor stats and the word list,
            // "daily" runs capture2 at the end, and any other kind gets the non-tutor stats and
            // note only.
            val tutor = summary.kind == "tutor"
            val firstTry = summary.firstTry
            val total = summary.total
            // Each stat is a value-to-label pair. Tutor sessions show first-try answers against
            // total, readRight, and minutes. Others show the total, the same first-try ratio
            // through A.k0_2.d, and a reviewed mark.
            val ramp = if (tutor) {
                listOf(
                    A.k0_2.d(firstTry, total, "/") to "一次答对",
                    summary.readRight.toString() to "读对",
                    summary.minutes.toString() to "分钟"
                )
            } else {
                listOf(
                    total.toString() to "复习题",
                    A.k0_2.d(firstTry, total, "/") to "一次答对",
                    (if (summary.reviewed) "✓" else "—") to "今日复习"
                )
            }
            composer.V(1632341437)
            // Only the labels go through UiText.text; the values pass unchanged. The V/p pair
            // around this call brackets the translation lookups.
            val localized = ramp.map { (rail, tick) -> rail to UiText.text(tick, composer) }
            composer.p(false)
            StudyTexts.statRow(localized, composer, 0)
            composer.V(1632343466)
            val note = summary.note
            val modifierCompanion = Z.n_2.a
            // capture3 is the colour set. The note takes its s colour, and SummaryLambda receives
            // the whole set for the word chips.
            val colors = capture3 as K.M_2
            // An empty note adds nothing. The V(1632343466)/p(false) bracket is still opened and
            // ended either way.
            if (note.length > 0) {
                val noteModifier = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f)
                val fontSize = a.a_2.e0(14)
                val lineHeight = a.a_2.e0(21)
                K.f2_2.b(
                    note, noteModifier, colors.s, fontSize, null, null, null, 0L, null, S0.g_2(3), lineHeight, 0,
                    false, 0, 0, null, null, composer, 3120, 6, 129520
                )
            }
            composer.p(false)
            composer.V(1632349489)
            val kind = summary.kind
            // The word section is built only for tutor sessions. It holds a translated heading
            // followed by chips laid out by t.M_2.a, with 8f spacing on both axes.
            if (kind == "tutor") {
                val wordsPolicy = t.w_2.a(t.m_2.g(10f), Z.b_2.p, composer, 6)
                val wordsHash = composer.P
                val wordsLocals = composer.m()
                val wordsMaterialized = Z.a_2.d(composer, modifierCompanion)
                val nodeFactory = y0.j_2.b
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, y0.j_2.f, wordsPolicy)
                N.d_2.W(composer, y0.j_2.e, wordsLocals)
                val setHash = y0.j_2.g
                if (composer.O_3 || composer.K() != wordsHash) {
                    b.b_2.r(wordsHash, composer, wordsHash, setHash)
                }
                N.d_2.W(composer, y0.j_2.d, wordsMaterialized)
                val heading = UiText.text("课上学的单词", composer)
                val fontSize = a.a_2.e0(17)
                val lineHeight = a.a_2.d0(25.5)
                K.f2_2.b(
                    heading, null, 0L, fontSize, null, M0.t_2.m, null, 0L, null, null, lineHeight, 0, false, 0, 0,
                    null, null, composer, 199680, 6, 130006
                )
                val chipSpacing = 8f
                t.M_2.a(
                    null, t.m_2.g(chipSpacing), t.m_2.g(chipSpacing), 0, 0, null,
                    V.g_2.b(-777380405, SummaryLambda(summary, 12, colors), composer), composer, 1573296, 57
                )
                composer.p(true)
            }
            composer.p(false)
            // For daily summaries, capture2 must be a two-argument function; it is called with the
            // composer and 0 after everything else. For other kinds, capture2 is never read.
            if (kind == "daily") {
                (capture2 as (Any?, Any?) -> Any?).invoke(composer, 0)
            }
        }
    }

    // Detail sheet of a listed word, wired to the words view model.
    private fun renderWordCard(num: Any?, time: Any?) {
        // Drawn with the same skip test as the other branches.
        val composer = num as N.p_2
        if (((time as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            // capture1 must be the WordSheet and capture3 the WordsViewModel that owns both the
            // inline word and the overlay.
            val sheet = capture1 as WordSheet
            val viewModel = capture3 as WordsViewModel
            val overlay = viewModel.overlay
            // The open overlay takes priority: its word is the one shown. When it is closed,
            // viewModel.word is used. A null word becomes "" before wordKey.
            val occurred = if (overlay.isOpen()) {
                overlay.word
            } else {
                viewModel.word
            }
            val shownKey = wordKey(occurred ?: "")
            val listed: ListedWord = sheet.word
            // Progress is passed only when the shown key matches this sheet's word. It then comes
            // from the overlay or the view model, following the same open check as the word. Any
            // other sheet gets a fresh WordProgress(), so a sheet for word A never shows word B's
            // flags.
            val flags = if (shownKey == listed.key) {
                val current = viewModel.overlay
                if (current.isOpen()) current.progress else viewModel.progress
            } else {
                WordProgress()
            }
            composer.V(1604790590)
            // Each callback below is rebuilt only when h reports a change in one of the objects it
            // captures, or when K() returns `empty`. Otherwise the value from K() is reused. If a
            // lambda is made to capture another object, that object must be added to its h checks.
            val wordChanged = composer.h(viewModel)
            var onWord = composer.K()
            val empty = N.l_2.a
            if (wordChanged || onWord == empty) {
                onWord = WordsLambda(viewModel, 2)
                composer.f0(onWord)
            }
            composer.p(false)
            composer.V(1604792725)
            // `or` evaluates every h call even when the first is true, whereas `||` would stop
            // early. That keeps the number of h calls the same on every pass.
            val listedChanged = composer.h(viewModel) or composer.h(listed)
            var onListed = composer.K()
            if (listedChanged || onListed == empty) {
                // WeeklyLambda receives the view model, 21 as its selector, and the listed word,
                // so it is rebuilt when either object changes.
                onListed = WeeklyLambda(viewModel, 21, listed)
                composer.f0(onListed)
            }
            composer.p(false)
            composer.V(1604795564)
            val sheetChanged = composer.h(viewModel) or composer.h(listed) or composer.h(sheet)
            var onSheetWord = composer.K()
            if (sheetChanged || onSheetWord == empty) {
                // WordActionLambda captures three objects, so all three feed the change check
                // above.
                onSheetWord = WordActionLambda(viewModel, listed, sheet, 2)
                composer.f0(onSheetWord)
            }
            composer.p(false)
            composer.V(1604798095)
            val progressChanged = composer.h(viewModel)
            var onProgress = composer.K()
            if (progressChanged || onProgress == empty) {
                onProgress = WordsLambda(viewModel, 3)
                composer.f0(onProgress)
            }
            composer.p(false)
            composer.V(1604799298)
            // This is the same capture3 object as viewModel, cast again. The close callback is a
            // bound reference to its closeVocabulary.
            val closingViewModel = capture3 as WordsViewModel
            val closeChanged = composer.h(closingViewModel)
            var onClose = composer.K()
            if (closeChanged || onClose == empty) {
                onClose = closingViewModel::closeVocabulary
                composer.f0(onClose)
            }
            composer.p(false)
            // The translator is read through composer.k under UiText.LocalTranslate, not from a
            // capture.
            val translate = composer.k(UiText.LocalTranslate) as (String) -> String
            val related = sheet.related
            // capture2 must be a Q2.g_2. It goes to wordSheet together with the five callbacks and
            // the related words of the sheet.
            StudyCards.wordSheet(
                listed, sheet.info, flags, onWord as (Any?) -> Unit, onListed as () -> Unit,
                onSheetWord as () -> Unit, onProgress as (Any?) -> Unit, onClose as () -> Unit,
                capture2 as Q2.g_2, related, translate, composer, 0, 0
            )
        }
    }

    override operator fun invoke(num: Any?, time: Any?) {
        // `empty` is what K() is compared against throughout the branches below. A match means no
        // value is kept yet, so a new one is built and handed to f0.
        val empty = N.l_2.a
        val modifierCompanion = Z.n_2.a
        when (index) {
            0 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // Membership strip. capture1 is the AppViewModel, capture3 the AppState, and
                    // capture2 the nullable Screen used by the open action.
                    composer.V(-1557873312)
                    val her = capture1 as AppViewModel
                    val herChanged = composer.f(her)
                    var stripState = composer.K()
                    // The strip holder is rebuilt only when f(her) is true or nothing is kept yet.
                    // It comes from N.d_2.O applied to her.membership.strip and N.U_2.i.
                    if (herChanged || stripState == empty) {
                        stripState = N.d_2.O(her.membership.strip, N.U_2.i)
                        composer.f0(stripState)
                    }
                    val strip = stripState as N.a0_2<Any?>
                    // The effect's change check combines k0_2.s on her with f(strip) through `or`,
                    // so both checks always run.
                    val effectChanged = A.k0_2.s(composer, false, -1557870059, her) or composer.f(strip)
                    var effect = composer.K()
                    if (effectChanged || effect == empty) {
                        // ViewModelLambda captures her and the strip holder, with 4 as its
                        // selector, and is passed with her to N.d_2.c.
                        effect = ViewModelLambda(her, strip, 4)
                        composer.f0(effect)
                    }
                    composer.p(false)
                    N.d_2.c(her, effect as (Any?) -> Any?, composer)
                    // The signed-in user, possibly null, is the value N.d_2.f receives along with
                    // the StripUpdate task.
                    val user: User? = (capture3 as AppState).user
                    composer.V(-1557863221)
                    val taskChanged = composer.f(strip) or composer.h(her)
                    var task = composer.K()
                    if (taskChanged || task == empty) {
                        task = StripUpdate(her, strip, null)
                        composer.f0(task)
                    }
                    composer.p(false)
                    N.d_2.f(composer, task as (Any?, Any?) -> Any?, user)
                    // The strip is read as MembershipStrip at each pass, so the card always gets
                    // the holder's current value.
                    val value = strip.value as MembershipStrip
                    composer.V(-1557857883)
                    val screen = capture2 as Screen?
                    val openChanged = composer.h(screen) or composer.h(her)
                    var onOpen = composer.K()
                    if (openChanged || onOpen == empty) {
                        // ScreenLambda gets 1 as its selector plus her and the screen; both feed
                        // the h checks above it.
                        onOpen = ScreenLambda(1, her, screen)
                        composer.f0(onOpen)
                    }
                    composer.p(false)
                    composer.V(-1557855146)
                    val textViewModel = capture1 as AppViewModel
                    val textChanged = composer.h(textViewModel)
                    var uiText = composer.K()
                    if (textChanged || uiText == empty) {
                        // capture1 is cast again; it is the same object as her. uiText is a bound
                        // reference to its uiText method.
                        uiText = textViewModel::uiText
                        composer.f0(uiText)
                    }
                    composer.p(false)
                    StudyCards.membershipStrip(
                        value, onOpen as () -> Unit, uiText as (String) -> String, false, composer, 0
                    )
                }
            }
            1 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val yes = capture2 as N.a0_2<Any?>
                    // capture2 must be a holder whose value is a RewardsState. It is read on each
                    // pass and handed to the card as is.
                    val no = yes.value as RewardsState
                    // The rewards key is built from "obteno-" and obteno.key, so it changes
                    // whenever obteno.key changes.
                    val rewardsKey = b.b_2.g("obteno-", (capture1 as AppViewModel).obteno.key)
                    val state = capture3 as AppState
                    // Rewards are active only for a signed-in, non-guest state. A null user or a
                    // guest session passes false.
                    val showRewards = state.user != null && !state.guest
                    composer.V(-2088128925)
                    // The three action references and the uiText reference are each kept
                    // separately and rebuilt only when h reports a change in capture1. All four
                    // bind to the same AppViewModel.
                    val offerViewModel = capture1 as AppViewModel
                    val offerChanged = composer.h(offerViewModel)
                    var offer = composer.K()
                    if (offerChanged || offer == empty) {
                        offer = offerViewModel::offerSessionRewards
                        composer.f0(offer)
                    }
                    composer.p(false)
                    composer.V(-2088127783)
                    val weekViewModel = capture1 as AppViewModel
                    val weekChanged = composer.h(weekViewModel)
                    var claimWeek = composer.K()
                    if (weekChanged || claimWeek == empty) {
                        claimWeek = weekViewModel::claimWeek
                        composer.f0(claimWeek)
                    }
                    composer.p(false)
                    composer.V(-2088126918)
                    val tasksViewModel = capture1 as AppViewModel
                    val tasksChanged = composer.h(tasksViewModel)
                    var claimTasks = composer.K()
                    if (tasksChanged || claimTasks == empty) {
                        claimTasks = tasksViewModel::claimTasks
                        composer.f0(claimTasks)
                    }
                    composer.p(false)
                    composer.V(-2088126218)
                    val textViewModel = capture1 as AppViewModel
                    val textChanged = composer.h(textViewModel)
                    var uiText = composer.K()
                    if (textChanged || uiText == empty) {
                        uiText = textViewModel::uiText
                        composer.f0(uiText)
                    }
                    composer.p(false)
                    // The offer action is passed as a suspend function taking a () -> Unit; the
                    // two claim actions take a String.
                    RewardsViews.card(
                        no, rewardsKey, showRewards, offer as suspend (() -> Unit) -> Any?,
                        claimWeek as (String) -> Unit, claimTasks as (String) -> Unit, false,
                        uiText as (String) -> String, composer, 0
                    )
                }
            }
            2 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // capture1 is the colour set, capture3 the K.i2_2 and capture2 the V.b_2
                    // content. All three go unchanged to K.j0_2.a.
                    val typography = capture3 as K.i2_2
                    val content = capture2 as V.b_2
                    K.j0_2.a(capture1 as K.M_2, null, typography, content, composer, 0)
                }
            }
            3 -> {
                // Not a drawing branch. The first argument is a MapNodeView and the second an
                // f0.d_2.
                val arg = num as MapNodeView
                // capture1 runs before either holder is written, so anything it reads still sees
                // the previous values. capture3's holder then gets the f0.d_2, and capture2's gets
                // the node.
                val sourceFile = time as f0.d_2
                (capture1 as () -> Any?).invoke()
                (capture3 as N.a0_2<Any?>).value = sourceFile
                (capture2 as N.a0_2<Any?>).value = arg
            }
            4 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // capture1 is the LoginState, capture3 the translator and capture2 the colour
                    // set whose w colour tints the message.
                    val want = capture1 as LoginState
                    val error = want.error
                    // Nothing is drawn for an empty error. Otherwise the error text goes through
                    // the translator, and the line is tagged "login-error" via
                    // androidx.compose.ui.platform.a_2.a.
                    if (error.length > 0) {
                        val message = (capture3 as (String) -> String).invoke(error)
                        val tagged = androidx.compose.ui.platform.a_2.a(modifierCompanion, "login-error")
                        val fontSize = a.a_2.e0(14)
                        val lineHeight = a.a_2.e0(21)
                        K.f2_2.b(
                            message, tagged, (capture2 as K.M_2).w, fontSize, null, null, null, 0L, null, null,
                            lineHeight, 0, false, 0, 0, null, null, composer, 3120, 6, 130032
                        )
                    }
                }
            }
            5 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val login = capture3 as LoginState
                    val pending = login.pending
                    // The label has three cases: pending "login" gives the in-progress text,
                    // otherwise hasAccount picks the plain login text, and a new user gets the
                    // login-or-register text.
                    val label = if (pending == "login") "登录中…" else if (login.hasAccount) "登录" else "登录 / 注册"
                    val translated = (capture1 as (String) -> String).invoke(label)
                    val fullWidth = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f)
                    // enabled and loading come from the same check, so they are always opposite.
                    // For example, pending "login" gives a disabled, loading button, and any other
                    // pending value, such as "", gives an enabled, idle one.
                    val enabled = pending != "login"
                    val loading = pending == "login"
                    // capture2 is the click action and capture1 the translator; capture3 is read
                    // only as the LoginState.
                    Controls.primaryButton(
                        translated, capture2 as () -> Unit, fullWidth, true, enabled, 0.0f, false, loading,
                        composer, 3456, 96
                    )
                }
            }
            6 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val fullWidth = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f)
                    val corner = 16f
                    // The row frame: fullWidth is passed through Z1.h_2.v with a 16f corner shape,
                    // and then through Y2.o_2.G with 2f, colors.B and the same shape.
                    val framed = Y2.o_2.G(
                        Z1.h_2.v(fullWidth, z.e_2.b(corner)), 2f, (capture1 as K.M_2).B, z.e_2.b(corner)
                    )
                    val rowPolicy = t.p0_2.b(t.m_2.a, Z.b_2.m, composer, 0)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = Z.a_2.d(composer, framed)
                    val nodeFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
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
                    N.d_2.W(composer, setModifier, rowMaterialized)
                    val rowScope = t.t0_2.a_3
                    val dismissRequest = capture3 as GrammarReport
                    // The first tile shows right against asked, joined through A.k0_2.d with "/".
                    val text = A.k0_2.d(dismissRequest.right, dismissRequest.asked, "/")
                    val firstWeight = rowScope.b(modifierCompanion, 1.0f, true)
                    val colors = capture1 as K.M_2
                    val translate = capture2 as (String) -> String
                    renderStatRow(colors, translate, text, "一次答对", firstWeight, composer)
                    val minutes = dismissRequest.minutes.toString()
                    val secondWeight = rowScope.b(modifierCompanion, 1.0f, true)
                    // Only the second tile gets the extra draw modifier, DrawLambda with colors.B
                    // and selector 6, chained after its weight. The first tile has none.
                    renderStatRow(
                        colors, translate, minutes, "分钟",
                        secondWeight.d(androidx.compose.ui.draw.a_2.a(modifierCompanion, DrawLambda(colors.B, 6))),
                        composer
                    )
                    // Ends the stat row. Whatever follows is placed after the row, not inside it.
                    composer.p(true)
                    val review = dismissRequest.review
                    val start = Z.b_2.p
                    val reviewTranslate = capture2 as (String) -> String
                    // report.review picks the section. A review report lists missed points, and
                    // any other report shows the rule. Each path opens its own V key.
                    if (review) {
                        composer.V(-886781187)
                        // A review report with no missed points adds nothing after the stat row;
                        // the heading is skipped too.
                        if (!dismissRequest.missed.isEmpty()) {
                            val missedPolicy = t.w_2.a(t.m_2.g(10f), start, composer, 6)
                            val missedHash = composer.P
                            val missedLocals = composer.m()
                            val missedMaterialized = Z.a_2.d(composer, modifierCompanion)
                            composer.Z()
                            if (composer.O_3) {
                                composer.l(nodeFactory)
                            } else {
                                composer.i0()
                            }
                            N.d_2.W(composer, setMeasurePolicy, missedPolicy)
                            N.d_2.W(composer, setLocals, missedLocals)
                            if (composer.O_3 || composer.K() != missedHash) {
                                b.b_2.r(missedHash, composer, missedHash, setHash)
                            }
                            N.d_2.W(composer, setModifier, missedMaterialized)
                            val heading = reviewTranslate("再看看这些点")
                            val fontSize = a.a_2.e0(17)
                            val lineHeight = a.a_2.d0(25.5)
                            K.f2_2.b(
                                heading, null, 0L, fontSize, null, M0.t_2.m, null, 0L, null, null, lineHeight, 0,
                                false, 0, 0, null, null, composer, 199680, 6, 130006
                            )
                            val chipSpacing = 8f
                            t.M_2.a(
                                null, t.m_2.g(chipSpacing), t.m_2.g(chipSpacing), 0, 0, null,
                                V.g_2.b(1705964441, ReportLambda(2, dismissRequest), composer), composer, 1573296, 57
                            )
                            composer.p(true)
                        }
                        composer.p(false)
                    } else {
                        composer.V(1911081396)
                        val rulePolicy = t.w_2.a(t.m_2.g(10f), start, composer, 6)
                        val ruleHash = composer.P
                        val ruleLocals = composer.m()
                        val ruleMaterialized = Z.a_2.d(composer, modifierCompanion)
                        composer.Z()
                        if (composer.O_3) {
                            composer.l(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        N.d_2.W(composer, setMeasurePolicy, rulePolicy)
                        N.d_2.W(composer, setLocals, ruleLocals)
                        if (composer.O_3 || composer.K() != ruleHash) {
                            b.b_2.r(ruleHash, composer, ruleHash, setHash)
                        }
                        N.d_2.W(composer, setModifier, ruleMaterialized)
                        val heading = reviewTranslate("记住这句话")
                        val fontSize = a.a_2.e0(17)
                        val lineHeight = a.a_2.d0(25.5)
                        K.f2_2.b(
                            heading, null, 0L, fontSize, null, M0.t_2.m, null, 0L, null, null, lineHeight, 0, false,
                            0, 0, null, null, composer, 199680, 6, 130006
                        )
                        // GrammarViews.rule receives dismissRequest.rule after the translated
                        // heading, inside the same opened node.
                        GrammarViews.rule(dismissRequest.rule, composer, 0)
                        composer.p(true)
                        composer.p(false)
                    }
                }
            }
            7 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // capture1 is the PanelState, capture3 the Q2.g_2 content and capture2 the
                    // dismiss action; all are passed straight to Controls.panel.
                    val content = capture3 as Q2.g_2
                    val onDismiss = capture2 as () -> Unit
                    Controls.panel(capture1 as PanelState, content, onDismiss, composer, 0)
                }
            }
            8 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val east = capture1 as ReadingSummary
                    val zip = east.wordsRead.toString()
                    // The words-read tile is always present. The quiz tile is added only when
                    // questions > 0. For example, 120 words and 0 questions give one tile, while 3
                    // correct out of 4 adds a "3/4" tile.
                    val readStats = listOf(zip to "读过的单词")
                    val questions = east.questions
                    val quizStats = if (questions > 0) {
                        val answered = "${east.correct}/$questions"
                        listOf(answered to "练习题答对")
                    } else {
                        emptyList()
                    }
                    val stats = readStats + quizStats
                    val fullWidth = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f)
                    val corner = 16f
                    val clipped = Z1.h_2.v(fullWidth, z.e_2.b(corner))
                    val colors = capture3 as K.M_2
                    // Same frame as the grammar report row: the 16f corner shape and a 2f outline
                    // in colors.B.
                    val framed = Y2.o_2.G(clipped, 2f, colors.B, z.e_2.b(corner))
                    val rowPolicy = t.p0_2.b(t.m_2.a, Z.b_2.m, composer, 0)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = Z.a_2.d(composer, framed)
                    val nodeFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, rowPolicy)
                    N.d_2.W(composer, y0.j_2.e, rowLocals)
                    val setHash = y0.j_2.g
                    if (composer.O_3 || composer.K() != rowHash) {
                        b.b_2.r(rowHash, composer, rowHash, setHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, rowMaterialized)
                    val rowScope = t.t0_2.a_3
                    composer.V(-783165696)
                    // Each stat gets an equal-weight tile. The tile at position 0 uses the plain
                    // base modifier, and every later tile gets a SchemeDrawLambda draw modifier,
                    // kept and rebuilt only when f(colors) reports a change.
                    stats.forEachIndexed { position, (value, label) ->
                        val weighted = rowScope.b(modifierCompanion, 1.0f, true)
                        // V(-783163999) opens for each tile, so the V/p pairs nest once per stat
                        // inside the loop's V(-783165696).
                        composer.V(-783163999)
                        val divider: Z.q_2
                        if (position == 0) {
                            divider = modifierCompanion
                        } else {
                            composer.V(917510295)
                            val colorsChanged = composer.f(colors)
                            var drawLine = composer.K()
                            if (colorsChanged || drawLine == empty) {
                                drawLine = SchemeDrawLambda(colors, 5)
                                composer.f0(drawLine)
                            }
                            composer.p(false)
                            divider = androidx.compose.ui.draw.a_2.a(modifierCompanion, drawLine as (Any?) -> Any?)
                        }
                        composer.p(false)
                        // The tile modifier is the weight, then the position-dependent modifier,
                        // then padding through a_2.m with 6f and 12f.
                        val tile = androidx.compose.foundation.layout.a_2.m(weighted.d(divider), 6f, 12f)
                        val centered = Z.b_2.q
                        val tilePolicy = t.w_2.a(t.m_2.c, centered, composer, 48)
                        val tileHash = composer.P
                        val tileLocals = composer.m()
                        val tileMaterialized = Z.a_2.d(composer, tile)
                        val tileFactory = y0.j_2.b
                        composer.Z()
                        if (composer.O_3) {
                            composer.l(tileFactory)
                        } else {
                            composer.i0()
                        }
                        N.d_2.W(composer, y0.j_2.f, tilePolicy)
                        N.d_2.W(composer, y0.j_2.e, tileLocals)
                        val tileSetHash = y0.j_2.g
                        if (composer.O_3 || composer.K() != tileHash) {
                            b.b_2.r(tileHash, composer, tileHash, tileSetHash)
                        }
                        N.d_2.W(composer, y0.j_2.d, tileMaterialized)
                        // The value uses AppTypography.numberFont at size 26 with line height 39,
                        // in colors.f. The label below is translated at size 16 in colors.s.
                        val numberFont = AppTypography.numberFont
                        val valueSize = a.a_2.e0(26)
                        val valueLineHeight = a.a_2.e0(39)
                        val valueWeight = M0.t_2.m
                        K.f2_2.b(
                            value, null, colors.f, valueSize, null, valueWeight, numberFont, 0L, null, null,
                            valueLineHeight, 0, false, 0, 0, null, null, composer, 1772544, 6, 129938
                        )
                        val translated = UiText.text(label, composer)
                        val labelSize = a.a_2.e0(16)
                        val labelLineHeight = a.a_2.e0(24)
                        K.f2_2.b(
                            translated, null, colors.s, labelSize, null, null, null, 0L, null, null,
                            labelLineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034
                        )
                        composer.p(true)
                    }
                    // The first call ends the loop's bracket and the second ends the framed row.
                    // capture2 is then called with the composer and 0, below the row.
                    composer.p(false)
                    composer.p(true)
                    (capture2 as (Any?, Any?) -> Any?).invoke(composer, 0)
                }
            }
            9 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The teacher label is translated once per pass and passed into ContentLambda,
                    // not read inside it.
                    val deducted = UiText.text("Tina 老师", composer)
                    val lookback = Locals.LocalLookback
                    val phase = ReviewPhase.LOOKBACK
                    N.d_2.a(
                        lookback.a(
                            if ((capture1 as ReviewPhase) != phase || (capture3 as ReviewState).lookbackSeen) false else true
                        ),
                        V.g_2.b(-69498696, ContentLambda(capture2 as Q2.f_2, 8, deducted), composer), composer, 56
                    )
                }
            }
            10 -> renderPlanSlot(num, time)
            11 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val fullWidth = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f)
                    val colors = capture1 as K.M_2
                    // The reader column is outlined with 2f in colors.B on a 16f shape, then
                    // padded with 6f and 12f. Unlike the reading summary, it is not passed through
                    // Z1.h_2.v.
                    val padded = androidx.compose.foundation.layout.a_2.m(
                        Y2.o_2.G(fullWidth, 2f, colors.B, z.e_2.b(16f)), 6f, 12f
                    )
                    val centered = Z.b_2.q
                    val columnPolicy = t.w_2.a(t.m_2.c, centered, composer, 48)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = Z.a_2.d(composer, padded)
                    val nodeFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, columnPolicy)
                    N.d_2.W(composer, y0.j_2.e, columnLocals)
                    val setHash = y0.j_2.g
                    if (composer.O_3 || composer.K() != columnHash) {
                        b.b_2.r(columnHash, composer, columnHash, setHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, columnMaterialized)
                    val target1 = capture3 as ReaderReport
                    // The figure shows passed pages against total pages, joined through A.k0_2.d
                    // with "/".
                    val name = A.k0_2.d(target1.passed, target1.pages, "/")
                    val numberFont = AppTypography.numberFont
                    val valueSize = a.a_2.e0(26)
                    val valueWeight = M0.t_2.m
                    K.f2_2.b(
                        name, null, colors.f, valueSize, null, valueWeight, numberFont, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 1772544, 0, 130962
                    )
                    val translate = capture2 as (String) -> String
                    val token = translate("读对的页")
                    val labelSize = a.a_2.e0(16)
                    K.f2_2.b(
                        token, null, colors.s, labelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 3072, 0, 131058
                    )
                    // Ends the outlined column, so the optional note below is drawn outside the
                    // frame.
                    composer.p(true)
                    // An empty note draws nothing. A non-empty note is itself passed through the
                    // translator, so the note text acts as the lookup key.
                    if (target1.note.length > 0) {
                        val note = translate(target1.note)
                        val noteSize = a.a_2.e0(16)
                        K.f2_2.b(
                            note, null, colors.s, noteSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 3072, 0, 131058
                        )
                    }
                }
            }
            12 -> renderSessionSummary(num, time)
            13 -> {
                val composer = num as N.p_2
                if ((3 and (time as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val code = capture2 as Screen?
                    val playAnim = if (code != null) code.title else "我的单词本"
                    val limit = (capture1 as (String) -> String).invoke(playAnim)
                    composer.V(-368390846)
                    // The back action is rebuilt when h reports a change in the screen or in the
                    // view model. Both are captured by OpenBookLambda with selector 0.
                    val codeChanged = composer.h(code)
                    val viewModel = capture3 as WordsViewModel
                    val backChanged = codeChanged or composer.h(viewModel)
                    var onBack = composer.K()
                    if (backChanged || onBack == empty) {
                        onBack = OpenBookLambda(code, viewModel, 0)
                        composer.f0(onBack)
                    }
                    composer.p(false)
                    WordsTopBar.show(limit, onBack as () -> Unit, composer, 0)
                }
            }
            14 -> renderWordCard(num, time)
            else -> {
                val composer = num as N.p_2
                if (((time as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The tile starts full width, then c_2.j is applied with 58f, 0.0f and 2.
                    val sized = androidx.compose.foundation.layout.c_2.j(
                        androidx.compose.foundation.layout.c_2.f(modifierCompanion, 1.0f), 58f, 0.0f, 2
                    )
                    composer.V(-1199340685)
                    // The interaction value is the one from K() unless it is `empty`, in which
                    // case b.b_2.o(composer) supplies it. Nothing here hands it to f0.
                    val remembered = composer.K()
                    val interactions = (if (remembered == empty) b.b_2.o(composer) else remembered) as s.i_2
                    composer.p(false)
                    // capture1 is the click action. The clickable modifier wraps the sized one, so
                    // the padding below applies inside it.
                    val clickable = androidx.compose.foundation.a_2.e(
                        sized, interactions, null, false, null, capture1 as () -> Unit, 28
                    )
                    // capture3 is the raw word string. Its length drives the padding, font size
                    // and line height, with a threshold of more than 10 characters.
                    val ll = capture3 as String
                    // Long words get tighter side padding and a smaller font.
                    val padded = androidx.compose.foundation.layout.a_2.o(
                        clickable, if (ll.length > 10) 5f else 8f, 9f, if (ll.length > 10) 5f else 8f, 8f
                    )
                    val centered = Z.b_2.q
                    val columnPolicy = t.w_2.a(t.m_2.g(1f), centered, composer, 54)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = Z.a_2.d(composer, padded)
                    val nodeFactory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, columnPolicy)
                    N.d_2.W(composer, y0.j_2.e, columnLocals)
                    val setHash = y0.j_2.g
                    if (composer.O_3 || composer.K() != columnHash) {
                        b.b_2.r(columnHash, composer, columnHash, setHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, columnMaterialized)
                    val vocabulary = WordVocabulary
                    // The visible text comes from WordVocabulary.show, so the tile may show a form
                    // that differs from the raw string.
                    val shown = vocabulary.show(ll)
                    val numberFont = AppTypography.numberFont
                    // Long words shrink. An 11-character word gets size 18 with line height 21.6,
                    // and a 10-character word gets 20 with 24.
                    val fontSize = if (ll.length > 10) a.a_2.e0(18) else a.a_2.e0(20)
                    val lineHeight = if (ll.length > 10) a.a_2.d0(21.6) else a.a_2.e0(24)
                    K.f2_2.b(
                        shown, null, 0L, fontSize, null, M0.t_2.l, numberFont, 0L, null, S0.g_2(3), lineHeight, 0,
                        false, 0, 0, null, null, composer, 1769472, 0, 129430
                    )
                    // lookup may return null. Then the meaning source is "" and the meaning line
                    // is empty rather than missing.
                    val word: MemoryWord? = vocabulary.lookup(ll)
                    val zh = word?.zh
                    val content = zh ?: ""
                    // The first meaning before a full-width or ASCII semicolon.
                    val meanings = content.split(Regex("[\uFF1B;]"))
                    // split always returns at least one element, and "" gives [""], so the list
                    // handed to E2.n_2.t0 is never empty.
                    val firstMeaning = E2.n_2.t0(meanings) as String
                    val meaningSize = a.a_2.e0(18)
                    val meaningLineHeight = a.a_2.e0(27)
                    val meaningWeight = M0.t_2.j
                    // The meaning uses capture2's s colour, size 18 and weight M0.t_2.j, so
                    // capture2 must be a colour set.
                    K.f2_2.b(
                        firstMeaning, null, (capture2 as K.M_2).s, meaningSize, null, meaningWeight, null, 0L, null,
                        S0.g_2(3), meaningLineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 129490
                    )
                    composer.p(true)
                }
            }
        }
    }

    /**
     * The parameter names do not match their roles. context is the colour set, range the
     * translator, surface the big figure, value the label key, prompt the incoming modifier and
     * visClear the N.p_2.
     */
    companion object {
        // A centred stat tile: big value above a translated label.
        @JvmStatic
        fun renderStatRow(
            context: K.M_2, range: (String) -> String, surface: String, value: String, prompt: Z.q_2, visClear: N.p_2
        ) {
            // V(-1356734309) opens here. The two closing calls at the end pair with it and with
            // the Z() below, so a caller must not wrap this in its own opening.
            visClear.V(-1356734309)
            // The incoming modifier, for example the weight and divider chain from the grammar
            // row, is padded with 6f and 12f before it frames the column.
            val padded = androidx.compose.foundation.layout.a_2.m(prompt, 6f, 12f)
            val centered = Z.b_2.q
            val columnPolicy = t.w_2.a(t.m_2.c, centered, visClear, 48)
            val columnHash = visClear.P
            val columnLocals = visClear.m()
            val columnMaterialized = Z.a_2.d(visClear, padded)
            val nodeFactory = y0.j_2.b
            visClear.Z()
            if (visClear.O_3) {
                visClear.l(nodeFactory)
            } else {
                visClear.i0()
            }
            N.d_2.W(visClear, y0.j_2.f, columnPolicy)
            N.d_2.W(visClear, y0.j_2.e, columnLocals)
            val setHash = y0.j_2.g
            if (visClear.O_3 || visClear.K() != columnHash) {
                b.b_2.r(columnHash, visClear, columnHash, setHash)
            }
            N.d_2.W(visClear, y0.j_2.d, columnMaterialized)
            val numberFont = AppTypography.numberFont
            val valueSize = a.a_2.e0(26)
            val valueLineHeight = a.a_2.e0(39)
            val valueWeight = M0.t_2.m
            // The figure uses context.f with numberFont at size 26 and line height 39. It is shown
            // as given, never translated.
            K.f2_2.b(
                surface, null, context.f, valueSize, null, valueWeight, numberFont, 0L, null, null, valueLineHeight,
                0, false, 0, 0, null, null, visClear, 1772544, 6, 129938
            )
            // Only the label goes through the translator, so a caller passes a translation key
            // such as the first-try or minutes text.
            val translated = range(value)
            val labelSize = a.a_2.e0(16)
            val labelLineHeight = a.a_2.e0(24)
            K.f2_2.b(
                translated, null, context.s, labelSize, null, null, null, 0L, null, null, labelLineHeight, 0, false,
                0, 0, null, null, visClear, 3072, 6, 130034
            )
            // p(true) ends the column and p(false) ends the V(-1356734309) bracket, in that order.
            visClear.p(true)
            visClear.p(false)
        }
    }
}
