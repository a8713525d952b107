/*
 * One Function3 holds three composable bodies, and kind picks one on each invoke. p2 is the
 * composer, p3 holds the change flags, and p1 is only cast. The fields mean different things per
 * kind: fontSize is a text size in kinds 0 and other but a history index in kind 1. Callbacks are
 * kept in the composer and rebuilt only when their inputs change.
 */
package app.lesson2

import K.M_2
import K.O_2
import K.f2_2
import M0.t_2
import N.a0_2
import N.l_2
import N.p_2
import app.lesson.ActionDispatcher
import app.lesson.AppScreensKt
import app.lesson.StateSetter
import reading.DrawBehindAction
import app.obteno.ui.PhonClickAction
import app.obteno.ui.PhonHistory
import app.obteno.ui.ObtenoScreenKt
import app.obteno.ui.ObtenoSession
import com.dalrenex.talk.core.ui.H5LearningTranslation
import g0.r
import app.assessment.HomeScreenKt
import t.U_2
import t.y_2
import app.words.TranslationKt
import app.words.WordsHeadPart

// kind 0：句子按词拆开、每个词可点的 FlowRow；1：音标面板里的老师字幕和重听按钮；
// 其余：按读音标记（p/r/s）着色的词块 FlowRow。
class ReadingLineContent(
    val fontSize: Int,
    val kind: Int,
    val primary: Any,
    val secondary: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val key: U_2 = p1 as U_2
            val composer: p_2 = p2 as p_2
            // The body runs unless (p3 and 0x11) equals 16 and composer.B() returns true. In that
            // case nothing is emitted and composer.P() is called instead.
            if ((p3 as Int) and 0x11 != 16 || !composer.B()) {
                for (token in Regex("\\S+\\s*").findAll(primary as String)) {
                    val word: String = token.value
                    composer.V(1437059251)
                    val onWordClick = secondary as Function1<Any?, Any?>
                    val changed: Boolean = composer.f(onWordClick) or composer.h(token)
                    var onClick: Any? = composer.K()
                    // The handler from composer.K() is reused unless onWordClick or the token
                    // changed, or K() returned the l_2.a marker. Then a new ActionDispatcher for
                    // this token is built and stored with f0.
                    if (changed || onClick === l_2.a) {
                        onClick = ActionDispatcher(onWordClick, 19, token)
                        composer.f0(onClick)
                    }
                    composer.p(false)
                    // Line height is fontSize times 1.4, so a fontSize of 20 gives 28.0. The word
                    // keeps its trailing spaces.
                    f2_2.b(
                        word,
                        androidx.compose.foundation.a_2.f(
                            Z.n_2.a,
                            false,
                            null,
                            null,
                            onClick as Function0<Unit>,
                            7,
                        ),
                        0L,
                        a.a_2.e0(fontSize),
                        null,
                        null,
                        AppScreensKt.fontWeights,
                        0L,
                        null,
                        null,
                        a.a_2.d0(fontSize * 1.4),
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1572864,
                        0,
                        129972,
                    )
                }
                Unit
            } else {
                composer.P()
                Unit
            }
        }
        1 -> {
            val panel: y_2 = p1 as y_2
            val composer3: p_2 = p2 as p_2
            val i: Int = p3 as Int
            if (i and 0x11 != 16 || !composer3.B()) {
                val t: ObtenoSession = primary as ObtenoSession
                val translationFirst: Boolean = t.translationFirst
                val entry: PhonHistory = secondary as PhonHistory
                val original: String = entry.text
                val translated: String = entry.translation
                // The first line shows the translation when translationFirst is set and the
                // original otherwise, at size 20. The optional second line shows the other text at
                // size 16.
                ObtenoScreenKt.subtitleText(if (translationFirst) translated else original, 20, 0L, null, composer3, 48, 12)
                composer3.V(1955066927)
                val latestTurn: Int = fontSize
                // fontSize serves here as an index into the session history. getOrNull gives null
                // for an index out of range, and the learning settings then decide.
                val turn = t.history.getOrNull(latestTurn) as PhonHistory?
                // 该条没有单独设定时，按当前学习设置决定是否显示老师字幕
                val showSubtitles: Boolean = turn?.showSubtitles ?: run {
                    val translationFirstNow: Boolean = t.translationFirst
                    val viewModel = t.progress.learningViewModel
                    H5LearningTranslation.teacherSubtitles(
                        viewModel.learnerProfile(),
                        translationFirstNow,
                        viewModel.settings.teacherSubtitles,
                    )
                }
                if (showSubtitles) {
                    ObtenoScreenKt.subtitleText(
                        if (t.translationFirst) original else translated,
                        16,
                        (composer3.k(O_2.a) as M_2).s,
                        null,
                        composer3,
                        48,
                        8,
                    )
                }
                composer3.p(false)
                val text: String = TranslationKt.translate("再听一遍老师的话", composer3)
                composer3.V(1955079921)
                // The replay action is cached per session t and index latestTurn. A change to
                // either, or an empty cache, stores a new PhonClickAction(t, latestTurn, 0).
                val z2: Boolean = composer3.h(t) or composer3.d(latestTurn)
                var providedValues: Any? = composer3.K()
                if (z2 || providedValues === l_2.a) {
                    providedValues = PhonClickAction(t, latestTurn, 0)
                    composer3.f0(providedValues)
                }
                composer3.p(false)
                HomeScreenKt.textButton(0, 5, composer3, providedValues as Function0<Unit>, null, text, false)
                Unit
            } else {
                composer3.P()
                Unit
            }
        }
        else -> {
            val chunk: U_2 = p1 as U_2
            val composer2: p_2 = p2 as p_2
            if ((p3 as Int) and 0x11 != 16 || !composer2.B()) {
                // Each WordsHeadPart becomes one text call with a draw modifier colored by its
                // mark.
                for (wordPart: WordsHeadPart in primary as Iterable<WordsHeadPart>) {
                    composer2.V(1629496880)
                    val textChanged: Boolean = composer2.f(wordPart.text)
                    var comp: Any? = composer2.K()
                    // The a0_2 state is cached per part text, and a new one from N.d_2.O(null,
                    // N.U_2.i) replaces it when wordPart.text changes. This also rebuilds the two
                    // callbacks keyed on it below.
                    if (textChanged || comp === l_2.a) {
                        comp = N.d_2.O(null, N.U_2.i)
                        composer2.f0(comp)
                    }
                    val layoutState: a0_2 = comp as a0_2
                    composer2.p(false)
                    // Marks "s" and "p" read colors from Y2.o_2 through the composer, and "r" uses
                    // a fixed value. Any other mark, an empty one included, uses the f color of
                    // the M_2 in secondary. Each branch opens a group with V and closes it with
                    // p(false), so the groups stay paired whichever mark matches.
                    val color: Long = when (wordPart.mark) {
                        "s" -> {
                            composer2.V(1629504156)
                            val j2: Long = Y2.o_2.Y(composer2)
                            composer2.p(false)
                            j2
                        }
                        "r" -> {
                            composer2.V(1629505697)
                            composer2.p(false)
                            r.d(4289028310L)
                        }
                        "p" -> {
                            composer2.V(1629502589)
                            val j: Long = Y2.o_2.W(composer2)
                            composer2.p(false)
                            j
                        }
                        else -> {
                            composer2.V(1629507481)
                            composer2.p(false)
                            (secondary as M_2).f
                        }
                    }
                    composer2.V(1629513085)
                    val z: Boolean = composer2.f(layoutState) or composer2.e(color)
                    var resolver: Any? = composer2.K()
                    // The draw callback is rebuilt when the layout state or the chosen color
                    // changes, so a part whose mark changes is drawn in its new color.
                    if (z || resolver === l_2.a) {
                        resolver = DrawBehindAction(layoutState, color, 3)
                        composer2.f0(resolver)
                    }
                    composer2.p(false)
                    val modifier = androidx.compose.ui.draw.a_2.c(Z.n_2.a, resolver as Function1<Any?, Unit>)
                    val fontWeights = AppScreensKt.fontWeights
                    val e0 = a.a_2.e0(fontSize)
                    // Line height is fontSize times 1.1, so 20 gives 22.0, tighter than in kind 0.
                    val d0 = a.a_2.d0(fontSize * 1.1)
                    val m: t_2 = t_2.m
                    val overflow = S0.g_2(3)
                    composer2.V(1629550751)
                    var value: Any? = composer2.K()
                    // This StateSetter, passed as the text call's callback, gets the same
                    // layoutState as DrawBehindAction above, so both share one state per part.
                    if (composer2.f(layoutState) || value === l_2.a) {
                        value = StateSetter(layoutState, 15)
                        composer2.f0(value)
                    }
                    composer2.p(false)
                    f2_2.b(
                        wordPart.text,
                        modifier,
                        0L,
                        e0,
                        null,
                        m,
                        fontWeights,
                        0L,
                        null,
                        overflow,
                        d0,
                        0,
                        false,
                        0,
                        0,
                        value as Function1<Any?, Unit>,
                        null,
                        composer2,
                        1769472,
                        0,
                        96660,
                    )
                }
                Unit
            } else {
                composer2.P()
                Unit
            }
        }
    }
}
