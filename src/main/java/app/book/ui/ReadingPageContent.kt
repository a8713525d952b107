/*
 * Draws one reading page from a BookState in one of two layouts, chosen by state.through. In the
 * through layout, the reference text is shown with lesson words highlighted, and an optional stamp
 * badge is laid over it. Otherwise it shows the teacher's question and what was said, then the
 * reference sentence styled word by word from redo marks or from the words heard, then either a
 * redo hint or a feedback tip. Both layouts end with listen and skip buttons, which report through
 * onAction. All inputs are fixed per instance, and Content reads them again on each composition.
 */
package app.book.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.ListenSkipButtons
import app.lesson.ChoiceAction
import app.lesson.readingFontFamily
import app.theme.mutedTextColor
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.obteno.PhonWord
import com.dalrenex.talk.core.obteno.Obteno

/**
 * Each visible label passes through translate before display, and an empty question hides the
 * teacher line. leaveWarning is only one part of the last button flag; see the ListenSkipButtons
 * call.
 */
class ReadingPageContent(

    private val translate: (String) -> String,

    private val state: BookState,

    private val accentColor: Color,

    private val accentBackground: Color,

    private val question: String,

    private val mode: String,

    private val onAction: (BookTask) -> Unit,

    private val leaveWarning: Boolean,

    private val highlightColor: Color,

    private val style: ColorScheme,

    private val warnColor: Color
) {
    @Composable
    fun Content() {
        // The subtitle appears only in through mode and shows the current page over the lesson's
        // page count, for example page 3 of 10 pages; in the other mode it is empty.
        BookTaskHeader(
            translate(if (state.through) "跟读" else "再说一遍"),
            if (state.through) {
                translate("通读 · 第 ${state.progress.page} / ${state.lesson.pages.size} 页")
            } else {
                ""
            },
            "",
            "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M4 12a8 8 0 1 0 2.3-5.7M4 4v4h4\"/></svg>",
            accentColor,
            accentBackground
        )
        if (state.through) {
            Box(Modifier.fillMaxWidth()) {
                Column {
                    Text(
                        translate("跟我读"),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.m,
                        lineHeight = 30.sp
                    )
                    // Each lesson word is passed as both fields of PhonWord. The returned span
                    // start and end values are used as offsets into state.reference, which is
                    // appended next, so they must index that same string.
                    val spans = Obteno.sentenceSpans(state.reference, state.lesson.words.map { PhonWord(it.en, it.en) })
                    Text(
                        buildAnnotatedString {
                            append(state.reference)
                            spans.forEach { span ->
                                addStyle(
                                    SpanStyle(
                                        color = highlightColor,
                                        fontWeight = FontWeight.m
                                    ),
                                    span.start,
                                    span.end
                                )
                            }
                        },
                        fontSize = 22.sp,
                        fontWeight = FontWeight.l,
                        fontFamily = readingFontFamily,
                        lineHeight = 29.7.sp
                    )
                    // The retry hint shows only while a through retry is pending and no stamp has
                    // been given yet.
                    if (state.throughRetry && state.throughStamp == null) {
                        Text(
                            translate("再听一遍，跟着读"),
                            color = mutedTextColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.k,
                            lineHeight = 24.sp
                        )
                    }
                }
                state.throughStamp?.let {
                    // matchParentSize sizes this overlay to the column's measured size, so the
                    // badge does not change the column layout. Its unbounded width lets the badge
                    // extend past that box.
                    Box(Modifier.matchParentSize(), contentAlignment = Alignment.i) {
                        ThroughStampBadge(it, translate, Modifier.wrapContentWidth(Alignment.n, unbounded = true))
                    }
                }
            }
        } else {
            val turn = state.dialogueTurn
            // The block appears if either line has content, and each line is checked again on its
            // own inside it.
            if (!turn?.said.isNullOrEmpty() || question.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    if (question.isNotEmpty()) {
                        DialogueLine(translate("老师问"), question)
                    }
                    if (!turn?.said.isNullOrEmpty()) {
                        // The isNullOrEmpty check above being false means said is non-null, so
                        // turn is non-null here.
                        DialogueLine(translate("你说"), turn!!.said)
                    }
                }
            }

            Column(Modifier.padding(10.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                val feedback = turn?.feedback
                Text(
                    translate(if (feedback?.kind == "answer") "正确答案" else "更好的说法"),
                    color = mutedTextColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.l,
                    lineHeight = 21.sp
                )
                val marks = state.redoMarks
                // A null said becomes an empty string, so heard then holds one empty entry. It is
                // used only when marks is empty.
                val heard = Reading.normalize(turn?.said ?: "").split(' ').toSet()
                // The red list from Reading.practice is shown only in the redo hint below, when
                // redoTries is above zero.
                val missing =
                    Reading.practice(state.reference, state.lastResult?.score, marks).red
                Text(
                    buildAnnotatedString {
                        // Splitting on whitespace runs and rejoining with single spaces keeps each
                        // index in step with the position in marks. Extra spacing in the reference
                        // is not kept.
                        state.reference.split(Regex("\\s+")).forEachIndexed { index, word ->
                            if (index > 0) {
                                append(' ')
                            }
                            // start is taken after the separating space, so each style covers only
                            // the word.
                            val start = length
                            append(word)
                            // Indexes past the end of marks give null and fall to the else branch.
                            when (marks.getOrNull(index)) {
                                "bad" -> {
                                    addStyle(
                                        SpanStyle(color = highlightColor, textDecoration = TextDecoration.c),
                                        start,
                                        length
                                    )
                                }

                                "miss" -> {
                                    addStyle(
                                        SpanStyle(
                                            color = highlightColor.copy(alpha = 0.75f),
                                            textDecoration = TextDecoration.c
                                        ),
                                        start,
                                        length
                                    )
                                }

                                "warn" -> {
                                    addStyle(
                                        SpanStyle(color = warnColor),
                                        start,
                                        length
                                    )
                                }

                                else -> {
                                    // Without redo marks, words missing from what was said are flagged
                                    if (marks.isEmpty() && Reading.normalize(word) !in heard) {
                                        addStyle(
                                            SpanStyle(color = warnColor, textDecoration = TextDecoration.c),
                                            start,
                                            length
                                        )
                                    }
                                }
                            }
                        }
                    },
                    fontSize = 22.sp,
                    fontWeight = FontWeight.l,
                    fontFamily = readingFontFamily,
                    lineHeight = 30.8.sp
                )
                // At most the first three missing words are joined with "、", and the translated
                // suffix follows them. For example, five missing words show only three.
                if (state.redoTries > 0) {
                    Text(
                        missing.take(3).joinToString("、") + translate(" 再说清楚些"),
                        color = mutedTextColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.k,
                        lineHeight = 24.sp
                    )
                } else {
                    // The tip uses the teacher language when it is "zh" and otherwise the English
                    // tip. Either one falls back to the other when empty, and null feedback leaves
                    // tip null, so nothing is drawn.
                    val tip = if (state.teacherLanguage == "zh") {
                        feedback?.tipZh?.ifEmpty { feedback.tipEn }
                    } else {
                        feedback?.tipEn?.ifEmpty { feedback.tipZh }
                    }
                    if (!tip.isNullOrEmpty()) {
                        Text(
                            tip,
                            color = style.s,
                            fontSize = 18.sp,
                            lineHeight = 27.sp
                        )
                    }
                }
            }
        }
        // The third argument is true only when mode equals "model". Listen sends the current
        // state. The warning flag holds when leaveWarning is set and the stamp is absent or its
        // leaving is false or null.
        ListenSkipButtons(
            translate("听一听"),
            translate("先跳过"),
            mode == "model",
            { onAction(ProgressAction.Listen(state)) },
            { onAction(ChoiceAction.Skip) },
            leaveWarning && state.throughStamp?.leaving != true
        )
    }
}
