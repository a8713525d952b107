/*
 * Draws one of eleven bodies chosen by kind and reads that body's inputs from first and second,
 * whose types differ per branch. The inputs include a map node, a list with its view model, a
 * click value with an image source, a vocabulary book with a count formatter, sheet requests,
 * placement results and grammar or reader reports. Kinds 0 to 9 each have a branch, and any other
 * kind gets the reader-report body. A branch does its work only when the low two bits of changed
 * are not 2 or composer.B() returns false; otherwise it only calls composer.P(). Several branches
 * build their layout inline, opening each node with composer.Z() and closing it with
 * composer.p(true).
 */
package app.lesson

import app.input.HashCombiner
import app.invite.InviteSheetsKt
import app.lists.ListSectionKt
import app.reader.DispatchLambda
import app.reader.RemoteImage
import app.reader.SemanticsLambda
import app.reader.ValueLambda
import app.sheet.SheetRequest
import app.h5ui.H5ThemeColors
import app.ui.UiHelpers
import app.words.BookBadgeKt
import app.words.TranslationKt
import app.ui.home.BookComposablesKt
import app.words.ui.WordCardsKt
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.placement.PlacementResult
import com.dalrenex.talk.core.reader.ReaderReport
import com.dalrenex.talk.core.words.VocabularyBook

// Composable body shared by several screens; `kind` selects which body is rendered.
class ScreenContent2(@JvmField val first: Any?, @JvmField val kind: Int, @JvmField val second: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * Returns Unit for every kind. composerArg must be an N.p_2 and changedArg a Number, and each
     * branch casts first and second to its own types, so pairing a kind with the wrong arguments
     * throws a ClassCastException at the first cast reached.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as N.p_2
        val changed = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                // The same guard opens every branch. With changed = 6 the low bits are 2, so the
                // body is skipped only if composer.B() also returns true. With changed = 0 or 1
                // the body always runs.
                if (changed and 3 != 2 || !composer.B()) {
                        val fontFamily = TextStyles.fontWeights
                        val weight = M0.t_2.m
                        val fontSize = UiHelpers.packIntToLong(14)
                        // The colour follows the node's status: "done" uses g0.w_2.c, "current"
                        // uses a fixed literal through g0.r.d, and any other status falls back to
                        // the s field of second. second is cast only on that last path, so for the
                        // first two statuses it may hold any value.
                        val status = (first as MapNodeView).status
                        val color: Long
                        if (status == "done") color = g0.w_2.c
                        else if (status == "current") color = g0.r.d(0xFF1CB0F6L)
                        else color = (second as K.M_2).s
                        K.f2_2.b("Aa", null, color, fontSize, null, weight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1772550, 0, 130962)
                } else {
                        composer.P()
                }
            }
            1 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        // Hands the whole body to listSection; first must be a List and second the
                        // LearningViewModel it receives.
                        ListSectionKt.listSection(first as List<*>, second as LearningViewModel, composer, 0)
                } else {
                        composer.P()
                }
            }
            2 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val modifier = Z.n_2.a
                        val background = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c, g0.w_2.b(0.8f, g0.w_2.b), g0.r.a)
                        // The click handler is built once. The object from composer.K() is used
                        // unless it equals N.l_2.a, and only then is a CallbackWrapper over first
                        // created and passed to composer.f0. There is no check on first, so a new
                        // first does not by itself produce a new wrapper.
                        composer.V(1551918622)
                        var remembered = composer.K()
                        if (remembered == N.l_2.a) {
                            remembered = CallbackWrapper(first as N.a0_2<*>, 21)
                            composer.f0(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        composer.p(false)
                        val clickable = androidx.compose.foundation.a_2.f(background, false, null, null, onClick, 7)
                        val measurePolicy = t.r.e(Z.b_2.h, false)
                        // All the inline layout blocks set up nodes in this order. They read
                        // composer.P and composer.m() before composer.Z(), then call composer.l
                        // when composer.O_3 is true and composer.i0() otherwise. Next they apply
                        // y0.j_2.f, y0.j_2.e, the hash (only when O_3 is set or composer.K()
                        // differs) and y0.j_2.d, and only then emit children.
                        val hash = composer.P
                        val locals = composer.m()
                        val materialized = Z.a_2.d(composer, clickable)
                        val nodeFactory = y0.j_2.b
                        composer.Z()
                        if (composer.O_3) composer.l(nodeFactory) else composer.i0()
                        N.d_2.W(composer, y0.j_2.f, measurePolicy)
                        N.d_2.W(composer, y0.j_2.e, locals)
                        val setHash = y0.j_2.g
                        if (composer.O_3 || composer.K() != hash) b.b_2.r(hash, composer, hash, setHash)
                        N.d_2.W(composer, y0.j_2.d, materialized)
                        val imageModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.f(modifier, 1f), 24f)
                        val contentScale = w0.i_2.b
                        // second must be a String and is handed to RemoteImage.show as the image
                        // source; the composer.p(true) after it closes the clickable node opened
                        // above.
                        RemoteImage.show(second as String, null, imageModifier, null, contentScale, 0f, null, composer, 1573296, 4024)
                        composer.p(true)
                } else {
                        composer.P()
                }
            }
            3 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val centerVertically = Z.b_2.n
                        val spacing = t.m_2.g(10f)
                        val modifier = Z.n_2.a
                        val rowPolicy = t.p0_2.b(spacing, centerVertically, composer, 54)
                        val hash = composer.P
                        val locals = composer.m()
                        val materialized = Z.a_2.d(composer, modifier)
                        val nodeFactory = y0.j_2.b
                        composer.Z()
                        if (composer.O_3) composer.l(nodeFactory) else composer.i0()
                        N.d_2.W(composer, y0.j_2.f, rowPolicy)
                        N.d_2.W(composer, y0.j_2.e, locals)
                        val setHash = y0.j_2.g
                        if (composer.O_3 || composer.K() != hash) b.b_2.r(hash, composer, hash, setHash)
                        N.d_2.W(composer, y0.j_2.d, materialized)
                        val rowScope = t.t0_2.a_3
                        // The row's children, in order, are avatar(44), the weighted title and a
                        // close button whose action is second.
                        UiHelpers.avatar(44, composer, 6)
                        // first is a String-to-String function applied to both the title and the
                        // close label, so both texts go through the same lookup.
                        val translate = first as Function1<String, String>
                        val title = translate("Mira 老师留言")
                        val weighted = rowScope.b(modifier, 1f, true)
                        // DispatchLambda(29) is built with no key, since only the N.l_2.a check
                        // decides whether it is created; it then goes with the weighted modifier
                        // into F0.l_2.b.
                        composer.V(-246741989)
                        var remembered = composer.K()
                        if (remembered == N.l_2.a) {
                            remembered = DispatchLambda(29)
                            composer.f0(remembered)
                        }
                        val semanticsBlock = remembered as Function1<*, *>
                        composer.p(false)
                        K.f2_2.b(title, F0.l_2.b(weighted, false, semanticsBlock), 0L, UiHelpers.packIntToLong(18), null, M0.t_2.m, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131028)
                        BookComposablesKt.closeButton(translate("关闭留言"), second as Function0<*>, null, composer, 0, 4)
                        composer.p(true)
                } else {
                        composer.P()
                }
            }
            4 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val modifier = Z.n_2.a
                        val padded = androidx.compose.foundation.layout.a_2.l(modifier, 14f)
                        val centerVertically = Z.b_2.n
                        val rowPolicy = t.p0_2.b(t.m_2.g(14f), centerVertically, composer, 54)
                        val hash = composer.P
                        val locals = composer.m()
                        val materialized = Z.a_2.d(composer, padded)
                        val nodeFactory = y0.j_2.b
                        composer.Z()
                        if (composer.O_3) composer.l(nodeFactory) else composer.i0()
                        val setPolicy = y0.j_2.f
                        N.d_2.W(composer, setPolicy, rowPolicy)
                        val setLocals = y0.j_2.e
                        N.d_2.W(composer, setLocals, locals)
                        val setHash = y0.j_2.g
                        if (composer.O_3 || composer.K() != hash) b.b_2.r(hash, composer, hash, setHash)
                        val setModifier = y0.j_2.d
                        N.d_2.W(composer, setModifier, materialized)
                        val rowScope = t.t0_2.a_3
                        // first must be the VocabularyBook shown here and second the function that
                        // turns its counts into display text. The badge is the row's first child,
                        // ahead of the weighted column.
                        val book = first as VocabularyBook
                        BookBadgeKt.bookBadge(book, true, composer, 48, 0)
                        val weighted = rowScope.b(modifier, 1f, true)
                        val spacing = t.m_2.g(6f)
                        val start = Z.b_2.p
                        val columnPolicy = t.w_2.a(spacing, start, composer, 6)
                        // The column reuses nodeFactory and the setter keys from the outer row,
                        // but reads its own composer.P and composer.m() values just before it
                        // opens.
                        val columnHash = composer.P
                        val columnLocals = composer.m()
                        val columnModifier = Z.a_2.d(composer, weighted)
                        composer.Z()
                        if (composer.O_3) composer.l(nodeFactory) else composer.i0()
                        N.d_2.W(composer, setPolicy, columnPolicy)
                        N.d_2.W(composer, setLocals, columnLocals)
                        if (composer.O_3 || composer.K() != columnHash) b.b_2.r(columnHash, composer, columnHash, setHash)
                        N.d_2.W(composer, setModifier, columnModifier)
                        val lit = book.lit
                        val format = second as Function1<Any?, Any?>
                        // Any positive lit is formatted into the lit-words sentence, while zero or
                        // a negative value shows the fixed all-words sentence instead.
                        val headline = if (lit > 0) {
                            "已点亮 ${format.invoke(book.lit)} 个剑桥大纲词"
                        } else {
                            "剑桥一级到 KET 的全部大纲词"
                        }
                        val headlineSize = UiHelpers.packIntToLong(16)
                        TextKtCall.run { }
                        K.f2_2.b(headline, null, 0L, headlineSize, null, M0.t_2.l, null, 0L, null, null, UiHelpers.packIntToLong(24), 0, false, 0, 0, null, null, composer, 199680, 6, 130006)
                        // With lit > 0 the learning count is lit - mastered. For example, total
                        // 1500, lit 120 and mastered 45 give "共 1500 个 · 在记 75 · ★ 已掌握 45" when
                        // format returns numbers unchanged. Otherwise only the total appears.
                        val detail = if (book.lit > 0) {
                            val total = format.invoke(book.total)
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
                        val detailSize = UiHelpers.packIntToLong(14)
                        K.f2_2.b(detail, null, (composer.k(K.O_2.a) as K.M_2).s, detailSize, null, null, null, 0L, null, null, UiHelpers.packIntToLong(21), 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
                        // The level row holds one column per entry of book.levels, each with its
                        // short name above the bar drawn by K.g1_2.a; an empty levels list leaves
                        // this row with no children.
                        val levelsPolicy = t.p0_2.b(t.m_2.g(6f), Z.b_2.m, composer, 6)
                        val levelsHash = composer.P
                        val levelsLocals = composer.m()
                        val levelsModifier = Z.a_2.d(composer, modifier)
                        composer.Z()
                        if (composer.O_3) composer.l(nodeFactory) else composer.i0()
                        N.d_2.W(composer, setPolicy, levelsPolicy)
                        N.d_2.W(composer, setLocals, levelsLocals)
                        if (composer.O_3 || composer.K() != levelsHash) b.b_2.r(levelsHash, composer, levelsHash, setHash)
                        N.d_2.W(composer, setModifier, levelsModifier)
                        // composer.V(1345568932) opens a group around the whole loop, which the
                        // composer.p(false) after the loop closes.
                        composer.V(1345568932)
                        // One labelled progress bar per word level.
                        val levels = book.levels.iterator()
                        while (levels.hasNext()) {
                            val level = levels.next()
                            // Each level column gets rowScope.b(modifier, 1f, true), the same
                            // arguments as the outer column, plus its own composer.P read.
                            val levelWeighted = rowScope.b(modifier, 1f, true)
                            val levelPolicy = t.w_2.a(t.m_2.g(4f), start, composer, 6)
                            val levelHash = composer.P
                            val levelLocals = composer.m()
                            val levelModifier = Z.a_2.d(composer, levelWeighted)
                            val levelNodeFactory = y0.j_2.b
                            composer.Z()
                            if (composer.O_3) composer.l(levelNodeFactory) else composer.i0()
                            N.d_2.W(composer, y0.j_2.f, levelPolicy)
                            N.d_2.W(composer, y0.j_2.e, levelLocals)
                            val levelSetHash = y0.j_2.g
                            if (composer.O_3 || composer.K() != levelHash) b.b_2.r(levelHash, composer, levelHash, levelSetHash)
                            N.d_2.W(composer, y0.j_2.d, levelModifier)
                            val shortName = level.short
                            val fontFamily = TextStyles.fontWeights
                            val labelSize = UiHelpers.packIntToLong(10)
                            K.f2_2.b(shortName, null, 0L, labelSize, null, M0.t_2.l, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1772544, 0, 130966)
                            // The progress function is rebuilt as ValueLambda(5, level) when
                            // composer.h(level) returns true or composer.K() equals N.l_2.a, so a
                            // changed level yields a new lambda.
                            composer.V(872919964)
                            val levelChanged = composer.h(level)
                            var remembered = composer.K()
                            if (levelChanged || remembered == N.l_2.a) {
                                remembered = ValueLambda(5, level)
                                composer.f0(remembered)
                            }
                            val progress = remembered as Function0<*>
                            composer.p(false)
                            val barModifier = androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.layout.c_2.f(modifier, 1f), 6f)
                            val colorSchemeLocal = K.O_2.a
                            // The track and bar colours are the a and B fields of the object read
                            // from composer.k(K.O_2.a).
                            val trackColor = (composer.k(colorSchemeLocal) as K.M_2).a
                            val barColor = (composer.k(colorSchemeLocal) as K.M_2).B
                            K.g1_2.a(progress, barModifier, trackColor, barColor, 0, 0.0f, null, composer, 48, 112)
                            composer.p(true)
                        }
                        // After the loop the calls unwind in reverse. p(false) ends the
                        // V(1345568932) group, and the two p(true) calls close the level row and
                        // then the column. That puts K.g0_2.b in the outer row, which the last
                        // p(true) closes. Removing any one of these shifts every later child into
                        // a different node.
                        composer.p(false)
                        composer.p(true)
                        composer.p(true)
                        K.g0_2.b(r3.d_2.a0(), null, androidx.compose.foundation.layout.c_2.o(modifier, 18f), 0L, composer, 432, 8)
                        composer.p(true)
                } else {
                        composer.P()
                }
            }
            5 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        // second must be a GrammarReport. Its title goes through first before
                        // reaching reportCard, subtitle and stars pass unchanged, and the card's
                        // inner content is TalkScreenLambda(5, report) wrapped by V.g_2.b under a
                        // fixed key.
                        val report = second as GrammarReport
                        val title = report.title
                        WordCardsKt.reportCard((first as Function1<String, String>)(title), report.subtitle, report.stars, null, null, V.g_2.b(1975093268, TalkScreenLambda(5, report), composer), composer, 196608, 24)
                } else {
                        composer.P()
                }
            }
            6 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val modifier = Z.n_2.a
                        val fullWidth = androidx.compose.foundation.layout.c_2.f(modifier, 1f)
                        val centerVertically = Z.b_2.n
                        val rowPolicy = t.p0_2.b(t.m_2.a, centerVertically, composer, 48)
                        val hash = composer.P
                        val locals = composer.m()
                        val materialized = Z.a_2.d(composer, fullWidth)
                        val nodeFactory = y0.j_2.b
                        composer.Z()
                        if (composer.O_3) composer.l(nodeFactory) else composer.i0()
                        N.d_2.W(composer, y0.j_2.f, rowPolicy)
                        N.d_2.W(composer, y0.j_2.e, locals)
                        val setHash = y0.j_2.g
                        if (composer.O_3 || composer.K() != hash) b.b_2.r(hash, composer, hash, setHash)
                        N.d_2.W(composer, y0.j_2.d, materialized)
                        val rowScope = t.t0_2.a_3
                        val request = first as SheetRequest
                        // Only the exact type "share" selects the invite title and close label;
                        // every other type gets the contact wording for both.
                        val titleKey = if (request.type == "share") "邀请朋友一起学" else "联系伴学老师"
                        val title = TranslationKt.translate(titleKey, composer)
                        val weighted = rowScope.b(modifier, 1f, true)
                        val weight = M0.t_2.m
                        val titleSize = UiHelpers.packIntToLong(19)
                        K.f2_2.b(title, weighted, 0L, titleSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131028)
                        val closeKey = if (request.type == "share") "关闭邀请" else "关闭"
                        val closeLabel = TranslationKt.translate(closeKey, composer)
                        BookComposablesKt.closeButton(closeLabel, second as Function0<*>, null, composer, 0, 4)
                        composer.p(true)
                } else {
                        composer.P()
                }
            }
            7 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val request = first as SheetRequest
                        // The two arms open different composer.V keys and each closes with
                        // composer.p(false), so each sheet sits in its own group. second is cast
                        // to Function4 only in the contact arm, so a share request may come with
                        // any second.
                        if (request.type == "share") {
                                composer.V(-506712024)
                                InviteSheetsKt.shareSheet(request, composer, 0)
                                composer.p(false)
                    } else {
                                composer.V(-506710191)
                                InviteSheetsKt.contactSheet(request, second as Function4<*, *, *, *, *>, composer, 0)
                                composer.p(false)
                    }
                } else {
                        composer.P()
                }
            }
            8 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val modifier = Z.n_2.a
                        // The modifier is built in order: c_2.o with 40f, a clip to z.e_2.a, a
                        // background of the "sand-deep" colour, then the semantics block. first, a
                        // Function3, draws the caller's content inside that final modifier.
                        val sized = androidx.compose.foundation.layout.c_2.o(modifier, 40f)
                        val shape = z.e_2.a
                        val clipped = Z1.h_2.v(sized, shape)
                        val sandDeep = H5ThemeColors.color("sand-deep", composer, 6)
                        val backgroundShape = g0.r.a
                        val background = androidx.compose.foundation.a_2.b(clipped, sandDeep, backgroundShape)
                        composer.V(-664876618)
                        val description = second as String
                        // SemanticsLambda(description, 8) is recreated when
                        // composer.f(description) returns true or composer.K() equals N.l_2.a, so
                        // a changed description yields a new block.
                        val descriptionChanged = composer.f(description)
                        var remembered = composer.K()
                        if (descriptionChanged || remembered == N.l_2.a) {
                            remembered = SemanticsLambda(description, 8)
                            composer.f0(remembered)
                        }
                        val semanticsBlock = remembered as Function1<*, *>
                        composer.p(false)
                        val semantic = F0.l_2.b(background, false, semanticsBlock)
                        (first as Function3<Z.q_2, N.p_2, Int, Any?>).invoke(semantic, composer, 0)
                } else {
                        composer.P()
                }
            }
            9 -> {
                if (changed and 3 != 2 || !composer.B()) {
                        val result = first as PlacementResult
                        // The mode sets two labels. QUICK shows the quick-mode text and labels the
                        // score as words recognised. Any other mode shows the full-mode text and
                        // labels the score as questions answered correctly.
                        val quick = result.mode == PlacementMode.QUICK
                        val modeKey = if (quick) "快速" else "完整"
                        val modeText = TranslationKt.translate(modeKey, composer)
                        val modeLabel = TranslationKt.translate("测评模式", composer)
                        val modePair = Pair(modeText, modeLabel)
                        val score = HashCombiner.join(result.known, result.total, "/")
                        val scoreKey = if (quick) "认识的单词" else "答对的题"
                        val scoreLabel = TranslationKt.translate(scoreKey, composer)
                        val scorePair = Pair(score, scoreLabel)
                        val levelText = result.level.toString()
                        val levelLabel = TranslationKt.translate("建议级别", composer)
                        val levelPair = Pair(levelText, levelLabel)
                        // statsRow receives the (value, label) pairs in the order mode, score,
                        // suggested level.
                        WordCardsKt.statsRow(listOf(modePair, scorePair, levelPair), composer, 0)
                        val level = result.level
                        // The level is put into the sentence before translate is called, so
                        // translate receives a different string for each level, for example one
                        // containing "Level 3" when result.level is 3.
                        val message = TranslationKt.translate("绘本地图已经移到 Level $level 的第一本书。前面的书都开着，想复习随时可以点。", composer)
                        val messageSize = UiHelpers.packIntToLong(16)
                        // As in kind 0, the message colour comes from the s field of second, which
                        // must be a K.M_2.
                        val messageColor = (second as K.M_2).s
                        K.f2_2.b(message, null, messageColor, messageSize, null, null, null, 0L, null, null, UiHelpers.packIntToLong(24), 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
                } else {
                        composer.P()
                }
            }
            else -> {
                // This is the fallback for every kind outside 0 to 9. It uses the same reportCard
                // layout as kind 5, but for a ReaderReport in second, with TalkScreenLambda(8,
                // report) as content under its own V.g_2.b key.
                if (changed and 3 != 2 || !composer.B()) {
                        val report = second as ReaderReport
                        val title = report.title
                        val translatedTitle = (first as Function1<String, String>)(title)
                        val subtitle = report.subtitle
                        val stars = report.stars
                        val content = V.g_2.b(485975941, TalkScreenLambda(8, report), composer)
                        WordCardsKt.reportCard(translatedTitle, subtitle, stars, null, null, content, composer, 196608, 24)
                } else {
                        composer.P()
                }
            }
        }
        return Unit
    }
}
