@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.lesson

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
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.AppUi as BookUiState
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material3.Text
import app.composables.composeInline
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Icon
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.ui.unit.sp

private var autoStoriesIcon: ImageVector? = null

/**
 * Dispatches on caseIndex to one of eleven bodies. The type that receiver must have depends on the
 * case, and a mismatch throws ClassCastException at the cast. Any caseIndex outside 0..9 takes the
 * else branch, which requires a LevelReward.
 */
class TalkScreenLambda(@JvmField val caseIndex: Int, @JvmField val receiver: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                // The body runs unless the low two bits of p2 equal 2 and B() also returns true.
                // In that case only P() is called. Every case below uses the same test.
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    val m1 = MainActivity.initialIndex
                    val state = (receiver as MainActivity).viewModel.uiState
                    val s1 = run { var collected: State<Any?>? = null; composeInline(composer) { collected = state.collectAsState() }; collected!! }
                    val viewModel = receiver.viewModel
                    composer.startReplaceGroup(1681292470)
                    val key1 = composer.changedInstance(viewModel)
                    val l = composer.rememberedValue()
                    val s_ = Composer.Empty
                    // The value returned by K() is reused unless viewModel no longer matches or
                    // K() returned the N.l_2.a sentinel. Only then is a fresh method reference
                    // built and stored with f0.
                    val value = if (key1 || l === s_) {
                        val arg2 = viewModel::mapWindowSizeChanged
                        composer.updateRememberedValue(arg2)
                        arg2
                    } else {
                        l
                    }
                    composer.endReplaceGroup()
                    // This cast is unchecked. It relies on the stored value being the
                    // mapWindowSizeChanged reference taken from the branch above.
                    composeInline(composer) { WindowSizeObserver.observe(value as (Int, Int) -> Unit) }
                    val contract = ActivityResultContracts.RequestPermission()
                    val viewModel2 = receiver.viewModel
                    composer.startReplaceGroup(1681296626)
                    val key = composer.changedInstance(viewModel2)
                    val l2 = composer.rememberedValue()
                    val value2 = if (key || l2 === s_) {
                        val anon = viewModel2::microphoneResult
                        composer.updateRememberedValue(anon)
                        anon
                    } else {
                        l2
                    }
                    composer.endReplaceGroup()
                    // The microphone callback is cached by viewModel2 in the same way. This keeps
                    // the reference passed to s0 the same between passes while the view model
                    // stays the same.
                    val handle = run { var launcher: ManagedActivityResultLauncher<String, Boolean>? = null; composeInline(composer) { launcher = rememberLauncherForActivityResult(contract, value2 as (Boolean) -> Unit) }; launcher!! }
                    composer.startReplaceGroup(1681298618)
                    // Using `or` instead of `||` means all three checks run on every pass. None is
                    // skipped because an earlier one was already true.
                    val key2 = composer.changed(s1) or composer.changedInstance(receiver) or composer.changedInstance(handle)
                    val l3 = composer.rememberedValue()
                    val value3 = if (key2 || l3 === s_) {
                        // The callback is rebuilt whenever s1, receiver or handle changes, so it
                        // never holds an outdated launcher handle.
                        val anon2 = StudyScreenLambda(receiver, handle, s1, 5)
                        composer.updateRememberedValue(anon2)
                        anon2
                    } else {
                        l3
                    }
                    composer.endReplaceGroup()
                    val res = value3 as () -> Unit
                    // The palette is resolved against the o0 result, and its dark flag becomes
                    // part of the key for the effect below.
                    val res2 = H5ThemePalettes.resolve((s1.value as BookUiState).palette, run { var dark = false; composeInline(composer) { dark = isSystemInDarkTheme() }; dark })
                    val value4 = res2.dark
                    composer.startReplaceGroup(1681316162)
                    // Switching between light and dark gives a new value4, which rebuilds the
                    // AppFilterActivity7 callback passed to j.
                    val key3 = composer.changedInstance(receiver) or composer.changed(value4)
                    val l7 = composer.rememberedValue()
                    val s2 = if (key3 or (s_ === l7)) {
                        val timerContract = AppFilterActivity7(receiver, value4, 0)
                        composer.updateRememberedValue(timerContract)
                        timerContract
                    } else {
                        l7
                    }
                    composer.endReplaceGroup()
                    composeInline(composer) { SideEffect(s2 as () -> Unit) }
                    TextStyles.AppTheme(
                        (s1.value as BookUiState).palette,
                        composableLambda(composer, 1812326379, true, ComposeContentLambda(s1, receiver, res, 2)),
                        composer,
                        0x30
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    ReportExpressionHost.SessionReportCard((receiver as BookViewModel).sessionReport, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    val composer2 = composer
                    // The line size is 19.2sp, which is 1.2 × the 16sp text size.
                    val composer3 = (receiver as NodeState).label
                    val composer4 = TextStyles.fontFamily
                    val composer5 = 16.sp
                    val composer6 = 19.2.sp
                    composeInline(composer2) { Text(composer3, fontSize = composer5, fontWeight = FontWeight.Bold, fontFamily = composer4, lineHeight = composer6) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    val composer2 = composer
                    val alignment = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val registry = composer.compoundKeyHash
                    val local = composer.currentCompositionLocalMap
                    val modifier2 = composer2.materialize(Modifier)
                    val function0 = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(function0)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer2).set(alignment, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer2).set(local, ComposeUiNode.SetResolvedCompositionLocals)
                    val anon5 = ComposeUiNode.SetCompositeKeyHash
                    // Because the then-branch is empty, updateCompositeKeyHash runs only when O_3
                    // is true or K() differs from registry.
                    if (!(composer.inserting || !(composer.rememberedValue() == registry))) {
                    } else {
                        ComposeBuiltins.updateCompositeKeyHash(registry, composer2, registry, anon5)
                    }
                    Updater<ComposeUiNode>(composer2).set(modifier2, ComposeUiNode.SetModifier)
                    val receiver4 = receiver
                    val research = PlacementMode.QUICK
                    // Only PlacementMode.QUICK shows the "Aa" text at 22sp. Every other receiver
                    // value, null included, shows the icon.
                    if (receiver4 == research) {
                        composer.startReplaceGroup(-247602914)
                        val composer7 = TextStyles.fontFamily
                        composeInline(composer) { Text("Aa", fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = composer7) }
                    } else {
                        composer.startReplaceGroup(-1254910689)
                        // The icon is built once and stored in S2.a_2.b_3. Later passes reuse it,
                        // so the path below runs only while that field is null.
                        val cached = autoStoriesIcon
                        val icon = if (cached == null) {
                            val vectorBuilder = ImageVector.Builder("Outlined.AutoStories", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
                            val colorConstant = app.core.H.a
                            val pathNodes = SolidColor(Color.Black)
                            val pathBuilder = PathBuilder()
                            pathBuilder.moveTo(22.47f, 5.2f)
                            pathBuilder.curveTo(22.0f, 4.96f, 21.51f, 4.76f, 21.0f, 4.59f)
                            pathBuilder.verticalLineToRelative(12.03f)
                            pathBuilder.curveTo(19.86f, 16.21f, 18.69f, 16.0f, 17.5f, 16.0f)
                            pathBuilder.curveToRelative(-1.9f, 0.0f, -3.78f, 0.54f, -5.5f, 1.58f)
                            pathBuilder.verticalLineTo(5.48f)
                            pathBuilder.curveTo(10.38f, 4.55f, 8.51f, 4.0f, 6.5f, 4.0f)
                            pathBuilder.curveTo(4.71f, 4.0f, 3.02f, 4.44f, 1.53f, 5.2f)
                            pathBuilder.curveTo(1.2f, 5.36f, 1.0f, 5.71f, 1.0f, 6.08f)
                            pathBuilder.verticalLineToRelative(12.08f)
                            pathBuilder.curveToRelative(0.0f, 0.58f, 0.47f, 0.99f, 1.0f, 0.99f)
                            pathBuilder.curveToRelative(0.16f, 0.0f, 0.32f, -0.04f, 0.48f, -0.12f)
                            pathBuilder.curveTo(3.69f, 18.4f, 5.05f, 18.0f, 6.5f, 18.0f)
                            pathBuilder.curveToRelative(2.07f, 0.0f, 3.98f, 0.82f, 5.5f, 2.0f)
                            pathBuilder.curveToRelative(1.52f, -1.18f, 3.43f, -2.0f, 5.5f, -2.0f)
                            pathBuilder.curveToRelative(1.45f, 0.0f, 2.81f, 0.4f, 4.02f, 1.04f)
                            pathBuilder.curveToRelative(0.16f, 0.08f, 0.32f, 0.12f, 0.48f, 0.12f)
                            pathBuilder.curveToRelative(0.52f, 0.0f, 1.0f, -0.41f, 1.0f, -0.99f)
                            pathBuilder.verticalLineTo(6.08f)
                            pathBuilder.curveTo(23.0f, 5.71f, 22.8f, 5.36f, 22.47f, 5.2f)
                            pathBuilder.close()
                            pathBuilder.moveTo(10.0f, 16.62f)
                            pathBuilder.curveTo(8.86f, 16.21f, 7.69f, 16.0f, 6.5f, 16.0f)
                            pathBuilder.curveToRelative(-1.19f, 0.0f, -2.36f, 0.21f, -3.5f, 0.62f)
                            pathBuilder.verticalLineTo(6.71f)
                            pathBuilder.curveTo(4.11f, 6.24f, 5.28f, 6.0f, 6.5f, 6.0f)
                            pathBuilder.curveTo(7.7f, 6.0f, 8.89f, 6.25f, 10.0f, 6.72f)
                            pathBuilder.verticalLineTo(16.62f)
                            pathBuilder.close()
                            pathBuilder.moveTo(19.0f, 0.5f)
                            pathBuilder.lineToRelative(-5.0f, 5.0f)
                            pathBuilder.verticalLineTo(15.0f)
                            pathBuilder.lineToRelative(5.0f, -4.5f)
                            pathBuilder.verticalLineTo(0.5f)
                            pathBuilder.close()
                            // The path nodes must be added before b() is called, because the
                            // cached vector holds whatever was added at that point.
                            vectorBuilder.addPath(pathBuilder.nodes, fill = pathNodes)
                            val built = vectorBuilder.build()
                            autoStoriesIcon = built
                            built
                        } else {
                            cached
                        }
                        composeInline(composer) { Icon(icon, null) }
                    }
                    // p(false) balances the V() call in whichever branch ran, and p(true) balances
                    // the Z() call above.
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    ReportExpressionHost.BookReportCard(receiver as BookReportState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    ReportExpressionHost.GrammarReportCard(receiver as GrammarReport, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    val composer8 = receiver as GrammarController
                    val report: GrammarReport? = composer8.report
                    // A null report renders nothing, and P() is not called in that case.
                    if (report != null) {
                        composer.startReplaceGroup(-164308325)
                        val hVar2 = composer.changedInstance(composer8)
                        val l5 = composer.rememberedValue()
                        val s3 = Composer.Empty
                        // The three actions differ only in the index passed to GrammarAction (0,
                        // 1, 2). Each is cached separately and rebuilt when composer8 changes.
                        val firstAction = if (hVar2 || s3 === l5) {
                            val action = GrammarAction(composer8, 0)
                            composer.updateRememberedValue(action)
                            action
                        } else l5
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-164306920)
                        val hVar3 = composer.changedInstance(composer8)
                        val l6 = composer.rememberedValue()
                        val s4 = Composer.Empty
                        val secondAction = if (hVar3 || s4 === l6) {
                            val action = GrammarAction(composer8, 1)
                            composer.updateRememberedValue(action)
                            action
                        } else l6
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-164305609)
                        val hVar4 = composer.changedInstance(composer8)
                        var l4 = composer.rememberedValue()
                        val s5 = Composer.Empty
                        val thirdAction = if (hVar4 || s5 === l4) {
                            val action = GrammarAction(composer8, 2)
                            composer.updateRememberedValue(action)
                            action
                        } else l4
                        composer.endReplaceGroup()
                        val practiceHost = composer8.practiceHost
                        val languageCode = practiceHost.targetLanguage()
                        composer.startReplaceGroup(-164302852)
                        val hVar = composer.changedInstance(practiceHost)
                        val l2 = composer.rememberedValue()
                        val s = Composer.Empty
                        // The translator is keyed on practiceHost rather than on the controller. A
                        // new host replaces the reference even when the controller is the same.
                        val translator = if (hVar || s === l2) {
                            val reference = practiceHost::translate
                            composer.updateRememberedValue(reference)
                            reference
                        } else l2
                        composer.endReplaceGroup()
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
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    // The receiver must be a three-argument function. It is called with t.y_2.a_3,
                    // the composer and 0.
                    val frameScope = ColumnScopeInstance
                    (receiver as Function3<Any?, Any?, Any?, Any?>).invoke(frameScope, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    ReportExpressionHost.ReaderReportCard(receiver as ReaderReport, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    val composer11 = receiver as ShopViewModel
                    val builder = AnnotatedString.Builder()
                    builder.append("🍌 ")
                    val style = SpanStyle(fontWeight = FontWeight.Medium)
                    val token = builder.pushStyle(style)
                    // e(token) runs even if coinBalance() throws, so the style opened by f is
                    // always passed back to e.
                    try {
                        builder.append(composer11.coinBalance().toString())
                    } finally {
                        builder.pop(token)
                    }
                    val annotatedString = builder.toAnnotatedString()
                    val composer12 = TextStyles.fontFamily
                    val composer13 = 16.sp
                    val composer14 = 24.sp
                    val modifier4 = Modifier.padding(12.0f.dp, 6.0f.dp)
                    composeInline(composer) { Text(annotatedString, modifier = modifier4, fontSize = composer13, fontWeight = FontWeight.Normal, fontFamily = composer12, lineHeight = composer14) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.skipping) {
                    val composer15 = 16.sp
                    val composer16 = 24.sp
                    val value5 = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant
                    composeInline(composer) { Text("每天开口说英语，狒狒也跟着长大了", modifier = Modifier.padding(vertical = 16.0f.dp), color = value5, fontSize = composer15, textAlign = TextAlign.Center, lineHeight = composer16) }
                    val receiver16 = receiver
                    // The reward line appears only for a positive coin count. Zero or negative
                    // coins show only the fixed text above.
                    if ((receiver16 as LevelReward).coins > 0) {
                        // For coins = 5 the text is the prefix followed by 5.
                        val text = ComposeBuiltins.withPrefix(receiver16.coins, "升级奖励 🍌 +")
                        val composer17 = RewardsUi.colors(composer)
                        val composer18 = FontWeight.SemiBold
                        composeInline(composer) { Text(text, modifier = Modifier.padding(vertical = 8.0f.dp), color = composer17.accent, fontWeight = composer18) }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
