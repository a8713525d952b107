/*
 * Renders one of eleven composable bodies chosen by caseIndex, and receiver carries the object
 * that body works on. That object is the activity for the full app screen, a view model, a report,
 * a node state, a grammar controller, a placement mode, another composable or a level reward.
 * Every branch casts p1 to N.p_2 and runs its body unless the low two bits of p2 equal 2 and
 * composer.B() is true. Callback-building branches reuse what K() returns unless a dependency
 * check, or K() returning N.l_2.a, calls for a new object, which is then passed to f0. In every
 * branch but 3, a receiver of another type throws ClassCastException.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import app.lesson.AppUi as BookUiState

import app.lesson2.BookReportState
import app.grammar.GrammarAction
import app.grammar.GrammarComponents
import app.grammar.GrammarController
import app.book.ui.ReportExpressionHost
import app.shop.ui.ShopViewModel
import app.weekly.RewardsUi
import app.ui.UiHelpers
import app.util.ComposeBuiltins
import app.window.WindowSizeObserver
import com.dalrenex.talk.MainActivity
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.ui.H5ThemePalettes
import com.dalrenex.talk.core.weekly.LevelReward

class TalkScreenLambda(@JvmField val caseIndex: Int, @JvmField val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as N.p_2
                // This is the same test as in every branch: only p2 low bits of 2 together with
                // B() true take the else path; for example p2 = 2 with B() false still runs this
                // body.
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    val m1 = MainActivity.initialIndex
                    // s1 comes from uiState through Y2.a_2.G. Its getValue() is read twice below,
                    // for the palette and for AppTheme, and cast to BookUiState each time.
                    val state = (receiver as MainActivity).getViewModel().uiState
                    val s1 = Y2.a_2.G(state, composer)
                    val viewModel = receiver.getViewModel()
                    composer.V(1681292470)
                    val key1 = composer.h(viewModel)
                    val l = composer.K()
                    val s_ = N.l_2.a
                    // The bound reference viewModel::mapWindowSizeChanged is rebuilt only when
                    // h(viewModel) is true or K() returns N.l_2.a. It must fit (Int, Int) -> Unit
                    // for the cast at observe.
                    val value = if (key1 || l === s_) {
                        val arg2 = viewModel::mapWindowSizeChanged
                        composer.f0(arg2)
                        arg2
                    } else {
                        l
                    }
                    composer.p(false)
                    WindowSizeObserver.observe(value as (Int, Int) -> Unit, composer, 0)
                    // The contract from f.a_2(0) and the kept microphoneResult callback go into
                    // Y2.k_2.s0, and its result handle then serves as one of the keys for the
                    // StudyScreenLambda below.
                    val contract = f.a_2(0)
                    val viewModel2 = receiver.getViewModel()
                    composer.V(1681296626)
                    val key = composer.h(viewModel2)
                    val l2 = composer.K()
                    val value2 = if (key || l2 === s_) {
                        val anon = viewModel2::microphoneResult
                        composer.f0(anon)
                        anon
                    } else {
                        l2
                    }
                    composer.p(false)
                    val handle = Y2.k_2.s0(contract, value2 as (Boolean) -> Unit, composer)
                    composer.V(1681298618)
                    // Because `or` is used, all three checks run every time. The
                    // StudyScreenLambda, built with the argument 5, is replaced when the check on
                    // s1, receiver or handle is true.
                    val key2 = composer.f(s1) or composer.h(receiver) or composer.h(handle)
                    val l3 = composer.K()
                    val value3 = if (key2 || l3 === s_) {
                        val anon2 = StudyScreenLambda(receiver, handle, s1, 5)
                        composer.f0(anon2)
                        anon2
                    } else {
                        l3
                    }
                    composer.p(false)
                    val res = value3 as () -> Unit
                    // The state's palette and the value from Y2.k_2.o0 go to
                    // H5ThemePalettes.resolve. The dark field of the result keys the
                    // AppFilterActivity7 object, which is rebuilt when h(receiver) or g(value4) is
                    // true before N.d_2.j receives it.
                    val res2 = H5ThemePalettes.resolve((s1.getValue() as BookUiState).palette, Y2.k_2.o0(composer))
                    val value4 = res2.dark
                    composer.V(1681316162)
                    val key3 = composer.h(receiver) or composer.g(value4)
                    val l7 = composer.K()
                    val s2 = if (key3 or (s_ === l7)) {
                        val timerContract = AppFilterActivity7(receiver, value4, 0)
                        composer.f0(timerContract)
                        timerContract
                    } else {
                        l7
                    }
                    composer.p(false)
                    N.d_2.j(s2 as () -> Unit, composer)
                    // AppTheme gets the same palette and content from V.g_2.b wrapping
                    // ComposeContentLambda. That lambda receives s1 itself rather than a value
                    // read from it, along with the receiver and the StudyScreenLambda res.
                    TextStyles.AppTheme(
                        (s1.getValue() as BookUiState).palette,
                        V.g_2.b(1812326379, ComposeContentLambda(s1, receiver, res, 2), composer),
                        composer,
                        0x30
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    // Shows the sessionReport of a BookViewModel receiver; the trailing 8 differs
                    // from the 0 that the other report cards pass.
                    ReportExpressionHost.SessionReportCard((receiver as BookViewModel).sessionReport, composer, 8)
                } else {
                    composer.P()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    val composer2 = composer
                    // Draws the NodeState label with the shared font family at sp(16); the 19.2
                    // passed to spFromDouble is 1.2 × 16.
                    val composer3 = (receiver as NodeState).label
                    val composer4 = TextStyles.fontFamily
                    val composer5 = UiHelpers.sp(16)
                    val composer6 = UiHelpers.spFromDouble(19.2)
                    K.f2_2.b(composer3, null, 0L, composer5, null, M0.t_2.m, composer4, 0L, null, null, composer6, 0, false, 0, 0, null, null, composer2, 0x1B0C00, 0x6, 0x1FB96)
                } else {
                    composer.P()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    val composer2 = composer
                    // Opens one layout block aligned by Z.b_2.h and filled with the same O_3, l/i0
                    // and updateCompositeKeyHash steps as the other layout code; the p(true) at
                    // the end of the branch closes it.
                    val alignment = t.r.e(Z.b_2.h, false)
                    val registry = composer.P
                    val local = composer.m()
                    val modifier2 = Z.a_2.d(composer2, Z.n_2.a)
                    val function0 = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(function0)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer2, y0.j_2.f, alignment)
                    N.d_2.W(composer2, y0.j_2.e, local)
                    val anon5 = y0.j_2.g
                    if (!(composer.O_3 || !(composer.K() == registry))) {
                    } else {
                        ComposeBuiltins.updateCompositeKeyHash(registry, composer2, registry, anon5)
                    }
                    N.d_2.W(composer2, y0.j_2.d, modifier2)
                    val receiver4 = receiver
                    val research = PlacementMode.QUICK
                    // This is an equality test, not a cast: only PlacementMode.QUICK shows the
                    // text Aa at sp(22), and any other receiver, including null, shows the icon.
                    if (receiver4 == research) {
                        composer.V(-247602914)
                        val composer7 = TextStyles.fontFamily
                        K.f2_2.b("Aa", null, 0L, UiHelpers.sp(22), null, M0.t_2.m, composer7, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x1B0C06, 0x0, 0x1FF96)
                    } else {
                        composer.V(-1254910689)
                        val cached = S2.a_2.b_3
                        // The icon vector is built on first use and stored in S2.a_2.b_3. Later
                        // calls find it non-null and skip the path building, so edits to the path
                        // below only take effect while that field is still null.
                        val icon = if (cached == null) {
                            // The builder is named Outlined.AutoStories with four 24.0f
                            // dimensions. The path that follows is split into three runs, each
                            // starting with k and followed by d().
                            val vectorBuilder = m0.e_2("Outlined.AutoStories", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val colorConstant = app.core.H.a
                            val pathNodes = g0.Y_2(g0.w_2.b)
                            val pathBuilder = N.T0_2(2)
                            pathBuilder.k(22.47f, 5.2f)
                            pathBuilder.e(22.0f, 4.96f, 21.51f, 4.76f, 21.0f, 4.59f)
                            pathBuilder.o(12.03f)
                            pathBuilder.e(19.86f, 16.21f, 18.69f, 16.0f, 17.5f, 16.0f)
                            pathBuilder.f(-1.9f, 0.0f, -3.78f, 0.54f, -5.5f, 1.58f)
                            pathBuilder.n(5.48f)
                            pathBuilder.e(10.38f, 4.55f, 8.51f, 4.0f, 6.5f, 4.0f)
                            pathBuilder.e(4.71f, 4.0f, 3.02f, 4.44f, 1.53f, 5.2f)
                            pathBuilder.e(1.2f, 5.36f, 1.0f, 5.71f, 1.0f, 6.08f)
                            pathBuilder.o(12.08f)
                            pathBuilder.f(0.0f, 0.58f, 0.47f, 0.99f, 1.0f, 0.99f)
                            pathBuilder.f(0.16f, 0.0f, 0.32f, -0.04f, 0.48f, -0.12f)
                            pathBuilder.e(3.69f, 18.4f, 5.05f, 18.0f, 6.5f, 18.0f)
                            pathBuilder.f(2.07f, 0.0f, 3.98f, 0.82f, 5.5f, 2.0f)
                            pathBuilder.f(1.52f, -1.18f, 3.43f, -2.0f, 5.5f, -2.0f)
                            pathBuilder.f(1.45f, 0.0f, 2.81f, 0.4f, 4.02f, 1.04f)
                            pathBuilder.f(0.16f, 0.08f, 0.32f, 0.12f, 0.48f, 0.12f)
                            pathBuilder.f(0.52f, 0.0f, 1.0f, -0.41f, 1.0f, -0.99f)
                            pathBuilder.n(6.08f)
                            pathBuilder.e(23.0f, 5.71f, 22.8f, 5.36f, 22.47f, 5.2f)
                            pathBuilder.d()
                            pathBuilder.k(10.0f, 16.62f)
                            pathBuilder.e(8.86f, 16.21f, 7.69f, 16.0f, 6.5f, 16.0f)
                            pathBuilder.f(-1.19f, 0.0f, -2.36f, 0.21f, -3.5f, 0.62f)
                            pathBuilder.n(6.71f)
                            pathBuilder.e(4.11f, 6.24f, 5.28f, 6.0f, 6.5f, 6.0f)
                            pathBuilder.e(7.7f, 6.0f, 8.89f, 6.25f, 10.0f, 6.72f)
                            pathBuilder.n(16.62f)
                            pathBuilder.d()
                            pathBuilder.k(19.0f, 0.5f)
                            pathBuilder.j(-5.0f, 5.0f)
                            pathBuilder.n(15.0f)
                            pathBuilder.j(5.0f, -4.5f)
                            pathBuilder.n(0.5f)
                            pathBuilder.d()
                            // The collected path nodes are added to vectorBuilder with pathNodes
                            // before b() produces the vector that is cached and returned.
                            m0.e_2.a(vectorBuilder, pathBuilder.a_3, pathNodes)
                            val built = vectorBuilder.b()
                            S2.a_2.b_3 = built
                            built
                        } else {
                            cached
                        }
                        K.g0_2.b(icon, null, null, 0L, composer, 0x30, 0xC)
                    }
                    // This closes whichever V group the chosen branch opened, so each of the two
                    // branches needs exactly one p(false) here.
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.P()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    ReportExpressionHost.BookReportCard(receiver as BookReportState, composer, 0)
                } else {
                    composer.P()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    ReportExpressionHost.GrammarReportCard(receiver as GrammarReport, composer, 0)
                } else {
                    composer.P()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    val composer8 = receiver as GrammarController
                    val report: GrammarReport? = composer8.report
                    // With a null report this branch emits nothing, and the three actions and the
                    // translator below are created only when a report exists.
                    if (report != null) {
                        composer.V(-164308325)
                        val hVar2 = composer.h(composer8)
                        val l5 = composer.K()
                        val s3 = N.l_2.a
                        // GrammarAction objects with indices 0, 1 and 2 each sit under their own V
                        // key and are rebuilt only when h(controller) is true or K() returns
                        // N.l_2.a. The panel receives them in that order.
                        val firstAction = if (hVar2 || s3 === l5) {
                            val action = GrammarAction(composer8, 0)
                            composer.f0(action)
                            action
                        } else l5
                        composer.p(false)
                        composer.V(-164306920)
                        val hVar3 = composer.h(composer8)
                        val l6 = composer.K()
                        val s4 = N.l_2.a
                        val secondAction = if (hVar3 || s4 === l6) {
                            val action = GrammarAction(composer8, 1)
                            composer.f0(action)
                            action
                        } else l6
                        composer.p(false)
                        composer.V(-164305609)
                        val hVar4 = composer.h(composer8)
                        var l4 = composer.K()
                        val s5 = N.l_2.a
                        val thirdAction = if (hVar4 || s5 === l4) {
                            val action = GrammarAction(composer8, 2)
                            composer.f0(action)
                            action
                        } else l4
                        composer.p(false)
                        val practiceHost = composer8.practiceHost
                        // targetLanguage() is read on every run, while practiceHost::translate is
                        // kept across runs and rebuilt when h(practiceHost) is true.
                        val languageCode = practiceHost.targetLanguage()
                        composer.V(-164302852)
                        val hVar = composer.h(practiceHost)
                        val l2 = composer.K()
                        val s = N.l_2.a
                        val translator = if (hVar || s === l2) {
                            val reference = practiceHost::translate
                            composer.f0(reference)
                            reference
                        } else l2
                        composer.p(false)
                        GrammarComponents.GrammarReportPanel(
                            report,
                            firstAction as () -> Unit,
                            secondAction as () -> Unit,
                            thirdAction as () -> Unit,
                            languageCode,
                            translator as (String) -> String,
                            composer,
                            0
                        )
                    }
                } else {
                    composer.P()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    // Passes t.y_2.a_3, the composer and 0 to the receiver, which must be a
                    // three-argument function.
                    val frameScope = t.y_2.a_3
                    (receiver as Function3<Any?, Any?, Any?, Any?>).invoke(frameScope, composer, 0)
                } else {
                    composer.P()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    ReportExpressionHost.ReaderReportCard(receiver as ReaderReport, composer, 0)
                } else {
                    composer.P()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    val composer11 = receiver as ShopViewModel
                    // The annotated string is a banana prefix in the default style, followed by
                    // the coin balance inside the span opened with style.
                    val builder = H0.c_2()
                    builder.c("🍌 ")
                    val style = H0.C_2(0L, 0L, M0.t_2.k, null, null, null, null, 0L, null, null, null, 0L, null, null, 0xFFFB)
                    val token = builder.f(style)
                    // The finally block makes e(token) follow f(style) even when coinBalance() or
                    // toString() throws, so each f is matched by e with its own token.
                    try {
                        builder.c(composer11.coinBalance().toString())
                    } finally {
                        builder.e(token)
                    }
                    val annotatedString = builder.g()
                    val composer12 = TextStyles.fontFamily
                    val composer13 = UiHelpers.sp(16)
                    val composer14 = UiHelpers.sp(24)
                    val modifier4 = androidx.compose.foundation.layout.a_2.m(Z.n_2.a, 12.0f, 6.0f)
                    // Unlike the plain-text branches, this calls c with the annotated string, the
                    // 16 and 24 sp values and a modifier built from 12.0f and 6.0f.
                    K.f2_2.c(annotatedString, modifier4, 0L, composer13, null, M0.t_2.j, composer12, 0L, null, null, composer14, 0, false, 0, 0, null, null, null, composer, 0x1B0C30, 0x6, 0x3FB94)
                } else {
                    composer.P()
                }
                return Unit
            }
            else -> {
                val composer = p1 as N.p_2
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.B()) {
                    val composer15 = UiHelpers.sp(16)
                    val composer16 = UiHelpers.sp(24)
                    // The color of the fixed line is field s of the K.M_2 that composer.k returns
                    // for K.O_2.a; if that value has another type, the cast throws.
                    val value5 = (composer.k(K.O_2.a) as K.M_2).s
                    K.f2_2.b("每天开口说英语，狒狒也跟着长大了", androidx.compose.foundation.layout.a_2.n(Z.n_2.a, 0.0f, 16.0f, 1), value5, composer15, null, null, null, 0L, null, S0.g_2(3), composer16, 0, false, 0, 0, null, null, composer, 0xC36, 0x6, 0x1F9F0)
                    val receiver16 = receiver
                    // The reward line appears only for a positive coins count, so 0 or a negative
                    // count shows just the fixed line above. The reward line uses the accent color
                    // from RewardsUi.colors.
                    if ((receiver16 as LevelReward).coins > 0) {
                        val text = ComposeBuiltins.withPrefix(receiver16.coins, "升级奖励 🍌 +")
                        val composer17 = RewardsUi.colors(composer)
                        val composer18 = M0.t_2.l
                        K.f2_2.b(text, androidx.compose.foundation.layout.a_2.n(Z.n_2.a, 0.0f, 8.0f, 1), composer17.accent, 0L, null, composer18, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x30030, 0x0, 0x1FFD8)
                    }
                } else {
                    composer.P()
                }
                return Unit
            }
        }
    }
}
