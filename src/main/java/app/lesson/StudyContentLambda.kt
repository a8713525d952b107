/*
 * Renders one of many small Compose UI blocks from a single callable object. The constructor
 * stores two untyped payloads, `first` and `second`, plus a case number, and `invoke` casts them
 * and its own argument `p1` to whatever that case expects before drawing. Cases 12 and 14–17 hand
 * off to private render helpers that read the same two fields. The instance itself holds no
 * changing state: state lives in the view models, sessions and holders passed in, and click
 * handlers are wrapped in remembered action objects keyed on their inputs. A payload of the wrong
 * type for the chosen case fails a cast during composition.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.PlanBuild
import com.dalrenex.talk.core.StudyPlan
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.obteno.PhonRead
import com.dalrenex.talk.core.obteno.PhonUnit
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.progress.ProgressLabel
import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.core.ui.OriginalToast
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.ReceiptBounds
import com.dalrenex.talk.core.weekly.receiptPosition
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordVocabulary
import app.words.ui.CoinReceipt
import app.words.ui.TextButtonLike
import app.words.ui.VocabularyPanel
import app.words.ui.pieceColor
import app.words.ui.prefixColor
import app.words.ui.rootColor
import app.words.ui.rootSoftColor
import app.words.ui.showItemChip
import app.words.ui.showLabeledText
import app.words.ui.showWordDetail
import app.words.ui.suffixColor
import app.obteno.ui.PhonText
import app.obteno.ui.ObtenoButton
import app.obteno.ui.ObtenoSession
import app.obteno.ui.joinedWordText
import app.h5ui.styledText
import app.h5ui.themeColor
import app.ui.translated
import app.progress.LabelShift
import app.progress.ProgressColors
import app.progress.ProgressTracker
import app.layout.SizeRecorder
import app.tutor.ReportLifter
import app.intro.ProgressLabelHolder
import app.ixnevia.PartState
import app.theme.LocalDimmed

/** Composable content blocks; [caseId] selects which block is rendered. */
@Suppress("UNCHECKED_CAST")
class StudyContentLambda(
    val first: Any?,
    val caseId: Int,
    val second: Any?,
) : @Composable (Any?) -> Unit {

    /**
     * Takes the payloads in a different order, requires `first` to be a BookViewModel, and only
     * forwards to the primary constructor.
     */
    constructor(second: Any?, first: BookViewModel, caseId: Int) : this(first, caseId, second)

    /**
     * `p1` is the caller's argument, and its meaning depends on the case. It is a
     * BoxWithConstraintsScope in cases 1 and 11, a Word in case 2, a Boolean in case 3, a
     * ProgressLabelHolder in case 7 and a RowScope in case 16. Every other case ignores it.
     */
    @Composable
    override fun invoke(p1: Any?) {
        // Values 0 through 17 each pick a block. Any other value, including negatives, falls to
        // the else branch, which expects a WordPart and a ColorScheme.
        when (caseId) {
            // Needs `first` to be a BookViewModel and `second` a MutableState<Boolean>. Both are
            // read inside the loop, so each of the eight items uses the same pair.
            0 -> {
                // one menu item per value in 8..15
                (8..15).forEach { value ->
                    val viewModel = first as BookViewModel
                    // The click handler is remembered per (viewModel, value), so each item keeps
                    // its own ValueSetterAction across recompositions. That action gets the item's
                    // value, the view model and the state from `second`.
                    DropdownMenuItem(
                        text = rememberComposableLambda(1439685068, true, SpeedLabelLambda(value)) as @Composable () -> Unit,
                        onClick = remember(viewModel, value) {
                            ValueSetterAction(value, 0, viewModel, second as MutableState<Boolean>)
                        },
                    )
                }
            }

            // Lays out a coin receipt inside the available box. The constraints come from the
            // BoxWithConstraintsScope in `p1`, and `second` supplies the receipt state.
            1 -> {
                val scope = p1 as BoxWithConstraintsScope
                // The fifth bound is the smaller of 220 and maxWidth − 24. A 200 dp wide box gives
                // 176, while a 400 dp box is capped at 220.
                val position = receiptPosition(
                    ReceiptBounds(
                        scope.maxWidth.value.toDouble(),
                        scope.maxHeight.value.toDouble(),
                        0.0,
                        scope.maxWidth.value.toDouble(),
                        minOf(220F, scope.maxWidth.value - 24).toDouble(),
                        105.0,
                    )
                )
                val viewModel = first as BookViewModel
                // CoinReceipt receives the computed position and the view model's uiText for its
                // strings, with null passed for its third parameter.
                CoinReceipt(second as CoinReceiptState, position, null, viewModel::uiText)
            }

            // Shows the word-part detail for the Word in `p1`, using the lesson level taken from
            // the BookState in `second`.
            2 -> {
                val word = p1 as Word
                // Looks up the part by the word's English text and a level number converted from
                // the lesson level. When no part is found, this case draws nothing.
                val part = WordVocabulary.part(
                    word.en,
                    H5LearningTranslation.levelNo((second as BookState).lesson.level),
                )
                if (part != null) {
                    val viewModel = first as BookViewModel
                    val book = viewModel.stateHolder.state.value.book
                    // The cache key is built from the current book and the word via toPlainList. A
                    // null book or a missing cache entry falls back to a fresh PartState(), so
                    // showWordDetail always gets markdown, open, loading, error and root values.
                    val state = book?.let { viewModel.cacheHolder[viewModel.toPlainList(it, word)] } ?: PartState()
                    // The UiActionLambda with code 5 is remembered on (viewModel, word), so it is
                    // rebuilt only when the view model or the word changes.
                    showWordDetail(
                        part,
                        state.markdown,
                        state.open,
                        state.loading,
                        state.error,
                        state.root,
                        Modifier,
                        true,
                        remember(viewModel, word) { UiActionLambda(viewModel, 5, word) },
                        viewModel::uiText,
                    )
                }
            }

            // `p1` is a Boolean flag for whether this block is active.
            3 -> {
                val active = p1 as Boolean
                // LocalDimmed is provided as the inverse of `active`. Content drawn by Composed3
                // therefore reads dimmed as true exactly when the block is inactive.
                CompositionLocalProvider(
                    LocalDimmed provides !active,
                    content = rememberComposableLambda(
                        969132674,
                        true,
                        Composed3(active, first as BookViewModel, second as Outfit),
                    ) as @Composable () -> Unit,
                )
            }

            // `first` is a composable slot drawn centered in a column. `second` is only checked
            // for emptiness and its elements are never read.
            4 -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    (first as @Composable () -> Unit)()
                    // The 16 dp spacer appears below the slot only when the list in `second` has
                    // at least one element.
                    if (!(second as List<*>).isEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }

            // Draws each word of the PhonRead group in bold 30 sp text, with `second` as the
            // ObtenoSession.
            5 -> {
                val session = second as ObtenoSession
                (first as PhonRead).group.forEachIndexed { index, word ->
                    Text(
                        text = joinedWordText(word),
                        modifier = Modifier.background(
                            color = if (index == session.readingIndex) {
                                // Only the word whose index equals session.readingIndex gets this
                                // background. An index outside the group leaves every word
                                // transparent.
                                MaterialTheme.colorScheme.secondaryContainer
                            } else {
                                Color.Transparent
                            }
                        ),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = wordFont,
                        letterSpacing = 0.6.sp,
                        lineHeight = 37.5.sp,
                    )
                }
            }

            // `first` is the PhonUnit and `second` the ObtenoSession. The unit title is drawn at
            // size 24 above the row of buttons.
            6 -> {
                val unit = first as PhonUnit
                PhonText(unit.title, 24)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val session = second as ObtenoSession
                    // Review units get a single full-width button, while other units get one
                    // weighted column per entry in Obteno.lessons.
                    if (unit.review) {
                        ObtenoButton(
                            "复习",
                            remember(session, unit) { UiActionLambda(session, 27, unit) },
                            Modifier.weight(1.0F),
                        )
                    } else {
                        // Each lesson gets an equally weighted column holding a button, a note
                        // line and, when finished, a completion line.
                        for (lesson in Obteno.lessons) {
                            val store = session.progressStore
                            // Computed once and reused for both the button's done flag and the
                            // completion text below. The lessonOpen check on the button calls
                            // store.current() again separately.
                            val lessonDone = Obteno.lessonDone(unit, lesson.number, session.records, store.current())
                            Column(modifier = Modifier.weight(1.0F)) {
                                // The ActionDispatcher with code 20 is remembered on (session,
                                // unit, lesson), so every lesson button keeps its own handler.
                                ObtenoButton(
                                    "\u7b2c ${lesson.number} \u8bfe ${lesson.name}",
                                    remember(session, unit, lesson) { ActionDispatcher(session, unit, lesson, 20) },
                                    Modifier.fillMaxWidth(),
                                    lessonDone,
                                    Obteno.lessonOpen(unit, lesson.number, session.records, store.current()),
                                )
                                PhonText(lesson.note, 12, MaterialTheme.colorScheme.onSurfaceVariant)
                                // The completion line is shown only for lessons that lessonDone
                                // reports as finished.
                                if (lessonDone) {
                                    PhonText(translated("\u2713 \u5df2\u5b8c\u6210"), 12, MaterialTheme.colorScheme.primary)
                                }
                            }
                        }
                    }
                }
            }

            // `p1` is the ProgressLabelHolder, while `first` and `second` are plain no-argument
            // callbacks for the two buttons.
            7 -> {
                val holder = p1 as ProgressLabelHolder
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    val onHome = first as () -> Unit
                    // Each button pairs the holder with its callback in a ViewModelCallback2. The
                    // two buttons use distinct codes, 22 and 23, and each handler is remembered on
                    // its own holder/callback pair.
                    TextButtonLike(
                        translated("\u8fdb\u5165\u9996\u9875"),
                        remember(holder, onHome) { ViewModelCallback2(holder, onHome, 22) },
                        Modifier.weight(1.0F),
                    )
                    val onPlan = second as () -> Unit
                    // This button passes two extra flags, false and true, that the first button
                    // leaves at their defaults. Both buttons take equal weight in the row.
                    TextButtonLike(
                        translated("\u5236\u5b9a\u5b66\u4e60\u8ba1\u5212"),
                        remember(holder, onPlan) { ViewModelCallback2(holder, onPlan, 23) },
                        Modifier.weight(1.0F),
                        false,
                        true,
                    )
                }
            }

            // `first` maps keys to JSON entries, and `second` is the key to show.
            8 -> {
                val source = first as Map<String, JsonObject>
                // getValue throws NoSuchElementException if the key is absent from the map. The
                // label is a fixed prefix followed by the entry's "name" field.
                showLabeledText("去掉" + source.getValue(second as String).string("name"))
            }

            // `first` is the PlanBuild and `second` maps each kind to its JSON description.
            9 -> {
                val plan = first as PlanBuild
                val source = second as Map<String, JsonObject>
                // Kinds with no count are treated as 0 and skipped, so only kinds above zero get a
                // row. For example, counts {a: 3, b: 0} produce one row showing "3" followed by
                // a's "unit" text. getValue throws if a shown kind has no entry in the map.
                StudyPlan.kinds
                    .filter { kind -> (plan.counts[kind] ?: 0) > 0 }
                    .forEach { kind ->
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            showItemChip(source.getValue(kind), true)
                            showLabeledText("${plan.counts[kind]}${source.getValue(kind).string("unit")}")
                        }
                    }
            }

            // The label text comes from the tracker's own strings and is colored with the link
            // color from `second`.
            10 -> {
                Text(
                    (first as ProgressTracker).strings.text("返回近7日"),
                    color = (second as ProgressColors).link,
                    fontSize = 14.sp,
                )
            }

            // Places each ProgressLabel from `first` horizontally within the box in `p1`. The
            // label's `left` value divided by 100 is used as the fraction of maxWidth for the
            // offset.
            11 -> {
                val scope = p1 as BoxWithConstraintsScope
                (first as List<ProgressLabel>).forEachIndexed { index, progressLabel ->
                    // measured width, reset when the label text changes
                    val measuredWidth = remember(progressLabel.text) { mutableIntStateOf(0) }
                    Text(
                        progressLabel.text,
                        modifier = Modifier
                            .offset(x = scope.maxWidth * (progressLabel.left / 100).toFloat())
                            .onSizeChanged(remember(measuredWidth) { SizeRecorder(1, measuredWidth) })
                            .graphicsLayer(remember(measuredWidth, index) { LabelShift(index, measuredWidth) }),
                        color = (second as ProgressColors).label,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            12 -> renderTutorWords(p1)

            // `first` is a composable that takes a toast and a modifier. It is drawn at 40 dp
            // inside a 48×40 dp box, which leaves 8 dp of extra width.
            13 -> {
                Box(modifier = Modifier.size(48.dp, 40.dp)) {
                    (first as @Composable (OriginalToast, Modifier) -> Unit)(second as OriginalToast, Modifier.size(40.dp))
                }
            }

            14 -> renderVocabularyBook(p1)

            15 -> renderWordMeaning(p1)

            16 -> renderMemoryWord(p1)

            17 -> renderTags(p1)

            else -> {
                // Splits a WordPart into colored pieces joined by "+" signs, then adds the
                // explanation below when there is one.
                val wordPart = first as WordPart
                val colors = second as ColorScheme
                Row(verticalAlignment = Alignment.CenterVertically) {
                    wordPart.pieces.forEachIndexed { index, piece ->
                        if (index > 0) {
                            Text(
                                text = "+",
                                modifier = Modifier.padding(horizontal = 2.dp),
                                color = colors.outline,
                                fontSize = 16.sp,
                            )
                        }
                        // piece kinds: "p" prefix, "r" root, "s" suffix
                        val tint = when (piece.kind) {
                            "s" -> suffixColor()
                            "p" -> prefixColor()
                            "r" -> rootColor()
                            else -> pieceColor()
                        }
                        // The background is chosen by the same kind key as the text color. Any
                        // kind other than "s", "p" or "r" falls back to pieceColor on the scheme's
                        // secondaryContainer.
                        val bg = when (piece.kind) {
                            "s" -> themeColor("ok-soft")
                            "p" -> themeColor("fix-soft")
                            "r" -> rootSoftColor()
                            else -> colors.secondaryContainer
                        }
                        Text(
                            text = piece.letters,
                            modifier = Modifier.background(bg, RoundedCornerShape(6.dp)).padding(horizontal = 4.dp),
                            color = tint,
                            fontSize = 16.sp,
                            fontFamily = wordFont,
                            lineHeight = 24.sp,
                        )
                    }
                }
                // An empty or whitespace-only explanation draws no text at all.
                if (!wordPart.explanation.isBlank()) {
                    Text(
                        text = wordPart.explanation,
                        color = colors.onSurfaceVariant,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 27.sp,
                    )
                }
            }
        }
    }

    /**
     * Draws one rounded chip per word in the ReportLifter's list, colored from the ColorScheme in
     * `second`. The scope argument is not used.
     */
    @Composable
    private fun renderTutorWords(scope: Any?) {
        val colors = second as ColorScheme
        for (word in (first as ReportLifter).words) {
            Row(
                modifier = Modifier
                    .background(color = colors.secondaryContainer, shape = RoundedCornerShape(10.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = word.en,
                    color = colors.onSecondaryContainer,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = wordFont,
                    lineHeight = 25.5.sp,
                )
                // The second text is added only when the word has a non-empty `zh` string.
                // Otherwise the chip holds just the English word.
                if (word.zh.length > 0) {
                    Text(text = word.zh, color = colors.onSurfaceVariant, fontSize = 14.sp, lineHeight = 21.sp)
                }
            }
        }
    }

    /**
     * Wraps VocabularyPanel with 6 dp of bottom padding. `first` is the book and `second` is the
     * callback that receives a String.
     */
    @Composable
    private fun renderVocabularyBook(scope: Any?) {
        Box(modifier = Modifier.padding(bottom = 6.dp)) {
            VocabularyPanel(first as VocabularyBook, second as (String) -> Unit)
        }
    }

    /**
     * `first` may be null. Null is treated as an empty string for both show and lookup.
     */
    @Composable
    private fun renderWordMeaning(scope: Any?) {
        val text = first as String?
        Text(
            text = WordVocabulary.show(text ?: ""),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = wordFont,
            lineHeight = 30.sp,
        )
        // When lookup finds no word, the second line is still drawn with empty text, so the layout
        // keeps the same number of children.
        val word = WordVocabulary.lookup(text ?: "")
        Text(
            text = word?.zh ?: "",
            color = (second as ColorScheme).onSurfaceVariant,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    }

    /**
     * The scope must be a RowScope because align(Alignment.CenterVertically) is only available
     * inside a row. A caller that passes anything else fails the cast.
     */
    @Composable
    private fun renderMemoryWord(scope: Any?) {
        val rowScope = scope as RowScope
        val word = first as MemoryWord
        with(rowScope) {
            // The type badge is drawn only for a non-blank type. The Chinese meaning beside it is
            // always drawn.
            if (!word.type.isBlank()) {
                val colors = second as ColorScheme
                Text(
                    text = styledText(word.type, FontWeight.SemiBold, FontFamily.Monospace),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .background(colors.surfaceContainerHigh, RoundedCornerShape(999.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = colors.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 21.sp,
                )
            }
            Text(
                text = styledText(word.zh, FontWeight.Bold, FontFamily.Monospace),
                modifier = Modifier.align(Alignment.CenterVertically),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp,
            )
        }
    }

    /**
     * `first` is the list of tags and `second` maps each tag to its displayed text. The color test
     * uses the raw tag, not the mapped text.
     */
    @Composable
    private fun renderTags(scope: Any?) {
        for (tag in first as List<String>) {
            // Each tag gets one of two fixed ARGB colors, chosen by whether it contains the given
            // substring.
            val color = Color(
                if (tag.contains("\u8bfe\u6807"))
                    4291974986L
                else
                    4286209238L
            )
            // The same color is used for the text and the border, and at 10 % alpha for the fill
            // behind the text.
            Text(
                text = (second as (String) -> String)(tag),
                modifier = Modifier
                    .background(color.copy(alpha = 0.1F), RoundedCornerShape(999.dp))
                    .border(1.5.dp, color, RoundedCornerShape(999.dp))
                    .padding(horizontal = 10.5.dp, vertical = 3.5.dp),
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp,
            )
        }
    }
}
