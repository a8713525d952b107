@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.lesson

import app.input.HashCombiner
import app.invite.InviteSheetsKt
import app.lists.ListSectionKt
import app.reader.DispatchLambda
import app.reader.RemoteImage
import app.reader.SemanticsLambda
import app.reader.ValueLambda
import app.sheet.SheetRequest
import app.h5ui.tokenColor
import app.ui.UiHelpers
import app.words.BookBadgeKt
import app.words.translate
import app.ui.home.BookComposablesKt
import app.words.ui.WordCardsKt
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.placement.PlacementResult
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.words.VocabularyBook
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import app.composables.composeInline
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.clickable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp

// Composable body shared by several screens; `kind` selects which body is rendered.
class ScreenContent2(@JvmField val first: Any?, @JvmField val kind: Int, @JvmField val second: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * `kind` picks one of ten bodies, and any value outside 0–9 falls through to the last branch,
     * which casts `second` to ReaderReport.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                // The body is left out only when the low two bits of `changed` are exactly 2 and
                // B() returns true, and then P() runs instead. For example, changed = 6 gives 6
                // and 3 = 2. Every branch below repeats this test.
                if (changed and 3 != 2 || !composer.skipping) {
                        val fontFamily = TextStyles.fontWeights
                        val weight = FontWeight.Bold
                        val fontSize = 14.sp
                        val status = (first as MapNodeView).status
                        val color: Color
                        // Only "done" and "current" get fixed colours. Any other status, unknown
                        // ones included, takes its colour from `second`, so `second` is cast only
                        // in that case.
                        if (status == "done") color = Color.White
                        else if (status == "current") color = Color(0xFF1CB0F6L)
                        else color = (second as ColorScheme).onSurfaceVariant
                        composeInline(composer) { Text("Aa", color = color, fontSize = fontSize, fontWeight = weight, fontFamily = fontFamily) }
                } else {
                        composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        ListSectionKt.listSection(first as List<*>, second as LearningViewModel, composer, 0)
                } else {
                        composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val modifier = Modifier
                        val background = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.8f), RectangleShape)
                        // V(1551918622) is closed by the p(false) after the lookup, and the two
                        // must stay paired.
                        composer.startReplaceGroup(1551918622)
                        var remembered = composer.rememberedValue()
                        // The click callback is built only when nothing is stored yet. It
                        // therefore keeps the `first` from that first call and ignores later
                        // values.
                        if (remembered == Composer.Empty) {
                            remembered = CallbackWrapper(first as MutableState<*>, 21)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        composer.endReplaceGroup()
                        val clickable = background.clickable(onClick = onClick as () -> Unit)
                        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val hash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(clickable)
                        val nodeFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        // Node setup order is Z(), then l(nodeFactory) when O_3 is true or i0()
                        // otherwise, then the policy, locals, hash and modifier writes. A p(true)
                        // closes the node, and each layout below repeats this sequence.
                        if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        // The hash write runs on O_3, or when the stored value differs from
                        // `hash`.
                        if (composer.inserting || composer.rememberedValue() != hash) run { composer.updateRememberedValue(hash); composer.apply(hash, setHash) }
                        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                        val imageModifier = modifier.fillMaxWidth(1f).padding(24f.dp)
                        val contentScale = ContentScale.Fit
                        RemoteImage.show(second as String, null, imageModifier, null, contentScale, 0f, null, composer, 1573296, 4024)
                        composer.endNode()
                } else {
                        composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val centerVertically = Alignment.CenterVertically
                        val spacing = Arrangement.spacedBy(10f.dp)
                        val modifier = Modifier
                        val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(spacing, centerVertically) }; policy!! }
                        val hash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(modifier)
                        val nodeFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) run { composer.updateRememberedValue(hash); composer.apply(hash, setHash) }
                        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                        val rowScope = RowScopeInstance
                        UiHelpers.avatar(44, composer, 6)
                        val translate = first as Function1<String, String>
                        // Both the title and the close label go through `first`, so they share one
                        // translation.
                        val title = translate("Mira 老师留言")
                        val weighted = with(rowScope) { modifier.weight(1f, true) }
                        composer.startReplaceGroup(-246741989)
                        var remembered = composer.rememberedValue()
                        // DispatchLambda(29) captures nothing from this call, so it is stored once
                        // and reused on every later call.
                        if (remembered == Composer.Empty) {
                            remembered = DispatchLambda(29)
                            composer.updateRememberedValue(remembered)
                        }
                        val semanticsBlock = remembered as Function1<*, *>
                        composer.endReplaceGroup()
                        composeInline(composer) { Text(title, modifier = weighted.semantics(false, semanticsBlock as SemanticsPropertyReceiver.() -> Unit), fontSize = 18.sp, fontWeight = FontWeight.Bold) }
                        BookComposablesKt.closeButton(translate("关闭留言"), second as Function0<*>, null, composer, 0, 4)
                        composer.endNode()
                } else {
                        composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val modifier = Modifier
                        val padded = modifier.padding(14f.dp)
                        val centerVertically = Alignment.CenterVertically
                        val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.spacedBy(14f.dp), centerVertically) }; policy!! }
                        val hash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(padded)
                        val nodeFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                        val setPolicy = ComposeUiNode.SetMeasurePolicy
                        Updater<ComposeUiNode>(composer).set(rowPolicy, setPolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        Updater<ComposeUiNode>(composer).set(locals, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) run { composer.updateRememberedValue(hash); composer.apply(hash, setHash) }
                        val setModifier = ComposeUiNode.SetModifier
                        Updater<ComposeUiNode>(composer).set(materialized, setModifier)
                        val rowScope = RowScopeInstance
                        val book = first as VocabularyBook
                        BookBadgeKt.bookBadge(book, true, composer, 48, 0)
                        val weighted = with(rowScope) { modifier.weight(1f, true) }
                        val spacing = Arrangement.spacedBy(6f.dp)
                        val start = Alignment.Start
                        val columnPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(spacing, start) }; policy!! }
                        val columnHash = composer.compoundKeyHash
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnModifier = composer.materialize(weighted)
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                        Updater<ComposeUiNode>(composer).set(columnPolicy, setPolicy)
                        Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != columnHash) run { composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash) }
                        Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)
                        val lit = book.lit
                        val format = second as Function1<Any?, Any?>
                        // With nothing lit, the headline drops the count and shows the
                        // whole-syllabus line instead.
                        val headline = if (lit > 0) {
                            "已点亮 ${format.invoke(book.lit)} 个剑桥大纲词"
                        } else {
                            "剑桥一级到 KET 的全部大纲词"
                        }
                        val headlineSize = 16.sp
                        TextKtCall.run { }
                        composeInline(composer) { Text(headline, fontSize = headlineSize, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp) }
                        val detail = if (book.lit > 0) {
                            val total = format.invoke(book.total)
                            // The in-progress count is lit minus mastered. With lit 120, mastered
                            // 30 and total 500, this gives 90, and the detail reads "共 500 个 · 在记
                            // 90 · ★ 已掌握 30".
                            val learning = format.invoke(book.lit - book.mastered)
                            val mastered = format.invoke(book.mastered)
                            StringBuilder().apply {
                                append("共 ").append(total).append(" 个")
                                append(" · 在记 ").append(learning)
                                append(" · ★ 已掌握 ").append(mastered)
                            }.toString()
                        } else {
                            val total = format.invoke(book.total)
                            "共 $total 个，学会一个就点亮一个"
                        }
                        val detailSize = 14.sp
                        composeInline(composer) { Text(detail, color = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant, fontSize = detailSize, lineHeight = 21.sp) }
                        val levelsPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.spacedBy(6f.dp), Alignment.Top) }; policy!! }
                        val levelsHash = composer.compoundKeyHash
                        val levelsLocals = composer.currentCompositionLocalMap
                        val levelsModifier = composer.materialize(modifier)
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                        Updater<ComposeUiNode>(composer).set(levelsPolicy, setPolicy)
                        Updater<ComposeUiNode>(composer).set(levelsLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != levelsHash) run { composer.updateRememberedValue(levelsHash); composer.apply(levelsHash, setHash) }
                        Updater<ComposeUiNode>(composer).set(levelsModifier, setModifier)
                        // This group is opened before the level loop and closed by the p(false)
                        // after it, so every level node sits inside it.
                        composer.startReplaceGroup(1345568932)
                        // One labelled progress bar per word level.
                        val levels = book.levels.iterator()
                        while (levels.hasNext()) {
                            val level = levels.next()
                            val levelWeighted = with(rowScope) { modifier.weight(1f, true) }
                            val levelPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = columnMeasurePolicy(Arrangement.spacedBy(4f.dp), start) }; policy!! }
                            val levelHash = composer.compoundKeyHash
                            val levelLocals = composer.currentCompositionLocalMap
                            val levelModifier = composer.materialize(levelWeighted)
                            val levelNodeFactory = ComposeUiNode.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) composer.createNode(levelNodeFactory) else composer.useNode()
                            Updater<ComposeUiNode>(composer).set(levelPolicy, ComposeUiNode.SetMeasurePolicy)
                            Updater<ComposeUiNode>(composer).set(levelLocals, ComposeUiNode.SetResolvedCompositionLocals)
                            val levelSetHash = ComposeUiNode.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != levelHash) run { composer.updateRememberedValue(levelHash); composer.apply(levelHash, levelSetHash) }
                            Updater<ComposeUiNode>(composer).set(levelModifier, ComposeUiNode.SetModifier)
                            val shortName = level.short
                            val fontFamily = TextStyles.fontWeights
                            val labelSize = 10.sp
                            composeInline(composer) { Text(shortName, fontSize = labelSize, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily) }
                            composer.startReplaceGroup(872919964)
                            // The progress callback is rebuilt whenever h(level) reports a change,
                            // so each bar reads its own level rather than one captured earlier.
                            val levelChanged = composer.changedInstance(level)
                            var remembered = composer.rememberedValue()
                            if (levelChanged || remembered == Composer.Empty) {
                                remembered = ValueLambda(5, level)
                                composer.updateRememberedValue(remembered)
                            }
                            val progress = remembered as Function0<*>
                            composer.endReplaceGroup()
                            val barModifier = modifier.fillMaxWidth(1f).height(6f.dp)
                            val colorSchemeLocal = LocalColorScheme
                            val trackColor = (composer.consume(colorSchemeLocal) as ColorScheme).primary
                            val barColor = (composer.consume(colorSchemeLocal) as ColorScheme).outlineVariant
                            composeInline(composer) { LinearProgressIndicator(progress = progress as () -> Float, modifier = barModifier, color = trackColor, trackColor = barColor) }
                            composer.endNode()
                        }
                        // p(false) closes the V(1345568932) group. The next two p(true) calls
                        // close the levels row and then the column, leaving K.g0_2 inside the
                        // outer row that the final p(true) closes.
                        composer.endReplaceGroup()
                        composer.endNode()
                        composer.endNode()
                        composeInline(composer) { Icon(r3.d_2.a0(), null, modifier.size(18f.dp)) }
                        composer.endNode()
                } else {
                        composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val report = second as GrammarReport
                        val title = report.title
                        // Only the title goes through `first`, while subtitle and stars are passed
                        // as stored.
                        WordCardsKt.reportCard((first as Function1<String, String>)(title), report.subtitle, report.stars, null, null, composableLambda(composer, 1975093268, true, TalkScreenLambda(5, report)), composer, 196608, 24)
                } else {
                        composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val modifier = Modifier
                        val fullWidth = modifier.fillMaxWidth(1f)
                        val centerVertically = Alignment.CenterVertically
                        val rowPolicy = run { var policy: MeasurePolicy? = null; composeInline(composer) { policy = rowMeasurePolicy(Arrangement.Start, centerVertically) }; policy!! }
                        val hash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(fullWidth)
                        val nodeFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) composer.createNode(nodeFactory) else composer.useNode()
                        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) run { composer.updateRememberedValue(hash); composer.apply(hash, setHash) }
                        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                        val rowScope = RowScopeInstance
                        val request = first as SheetRequest
                        // Any type other than "share" gets the contact title and close label.
                        val titleKey = if (request.type == "share") "邀请朋友一起学" else "联系伴学老师"
                        val title = run { var text: String? = null; composeInline(composer) { text = translate(titleKey) }; text!! }
                        val weighted = with(rowScope) { modifier.weight(1f, true) }
                        val weight = FontWeight.Bold
                        val titleSize = 19.sp
                        composeInline(composer) { Text(title, modifier = weighted, fontSize = titleSize, fontWeight = weight) }
                        val closeKey = if (request.type == "share") "关闭邀请" else "关闭"
                        val closeLabel = run { var text: String? = null; composeInline(composer) { text = translate(closeKey) }; text!! }
                        BookComposablesKt.closeButton(closeLabel, second as Function0<*>, null, composer, 0, 4)
                        composer.endNode()
                } else {
                        composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val request = first as SheetRequest
                        // `second` is cast only for the non-share sheet, so a share request may
                        // carry any value there.
                        if (request.type == "share") {
                                composer.startReplaceGroup(-506712024)
                                InviteSheetsKt.shareSheet(request, composer, 0)
                                composer.endReplaceGroup()
                    } else {
                                composer.startReplaceGroup(-506710191)
                                InviteSheetsKt.contactSheet(request, second as Function4<*, *, *, *, *>, composer, 0)
                                composer.endReplaceGroup()
                    }
                } else {
                        composer.skipToGroupEnd()
                }
            }
            8 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val modifier = Modifier
                        val sized = modifier.size(40f.dp)
                        val shape = CircleShape
                        val clipped = sized.clip(shape)
                        val sandDeep = run { var color: Color? = null; composeInline(composer) { color = tokenColor("sand-deep") }; color!! }
                        val backgroundShape = RectangleShape
                        val background = clipped.background(sandDeep, backgroundShape)
                        composer.startReplaceGroup(-664876618)
                        val description = second as String
                        // The semantics block is rebuilt only when f(description) reports a new
                        // description.
                        val descriptionChanged = composer.changed(description)
                        var remembered = composer.rememberedValue()
                        if (descriptionChanged || remembered == Composer.Empty) {
                            remembered = SemanticsLambda(description, 8)
                            composer.updateRememberedValue(remembered)
                        }
                        val semanticsBlock = remembered as Function1<*, *>
                        composer.endReplaceGroup()
                        val semantic = background.semantics(false, semanticsBlock as SemanticsPropertyReceiver.() -> Unit)
                        (first as Function3<Modifier, Composer, Int, Any?>).invoke(semantic, composer, 0)
                } else {
                        composer.skipToGroupEnd()
                }
            }
            9 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                        val result = first as PlacementResult
                        // Only QUICK counts as quick, and every other mode gets the full-test
                        // labels.
                        val quick = result.mode == PlacementMode.QUICK
                        val modeKey = if (quick) "快速" else "完整"
                        val modeText = run { var text: String? = null; composeInline(composer) { text = translate(modeKey) }; text!! }
                        val modeLabel = run { var text: String? = null; composeInline(composer) { text = translate("测评模式") }; text!! }
                        val modePair = Pair(modeText, modeLabel)
                        // known and total are joined with "/". The label reads known words in
                        // quick mode and correct answers otherwise.
                        val score = HashCombiner.join(result.known, result.total, "/")
                        val scoreKey = if (quick) "认识的单词" else "答对的题"
                        val scoreLabel = run { var text: String? = null; composeInline(composer) { text = translate(scoreKey) }; text!! }
                        val scorePair = Pair(score, scoreLabel)
                        val levelText = result.level.toString()
                        val levelLabel = run { var text: String? = null; composeInline(composer) { text = translate("建议级别") }; text!! }
                        val levelPair = Pair(levelText, levelLabel)
                        WordCardsKt.statsRow(listOf(modePair, scorePair, levelPair), composer, 0)
                        val level = result.level
                        // `level` is inserted before translating, so the translation key differs
                        // for each level.
                        val message = run { var text: String? = null; composeInline(composer) { text = translate("绘本地图已经移到 Level $level 的第一本书。前面的书都开着，想复习随时可以点。") }; text!! }
                        val messageSize = 16.sp
                        val messageColor = (second as ColorScheme).onSurfaceVariant
                        composeInline(composer) { Text(message, color = messageColor, fontSize = messageSize, lineHeight = 24.sp) }
                } else {
                        composer.skipToGroupEnd()
                }
            }
            else -> {
                // This mirrors kind 5, but with a ReaderReport and its own content lambda.
                if (changed and 3 != 2 || !composer.skipping) {
                        val report = second as ReaderReport
                        val title = report.title
                        val translatedTitle = (first as Function1<String, String>)(title)
                        val subtitle = report.subtitle
                        val stars = report.stars
                        val content = composableLambda(composer, 485975941, true, TalkScreenLambda(8, report))
                        WordCardsKt.reportCard(translatedTitle, subtitle, stars, null, null, content, composer, 196608, 24)
                } else {
                        composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
