/*
 * Builds the Compose cards of the word practice screen, each from a MemoryWord plus flags and
 * callbacks supplied by the caller. The cards cover the sentence cloze with an inline blank, the
 * feedback row, the word with its coloured pieces, the part card and its reveal animations, the
 * relation list, the book source line, the meaning, the tags, the option grid and the spelling
 * slots and tiles. None of them hold practice state of their own. What they show is driven
 * entirely by arguments such as PartState, LearningMode, WordFeedback and selected indexes.
 * Colours come from named palette tokens through tokenColor and themeColor. showSpelling works its
 * composer directly: it first reads the change bits, then either skips or rebuilds its remembered
 * slots and tiles and emits two flow rows, and last stores a SpellingRestart holding its own
 * arguments.
 */
@file:JvmMultifileClass
@file:JvmName("WordCardsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.words.ui

// Moved here from WordCards.kt and WordCardsKt.kt, unchanged: the cards of the word practice (the
// sentence cloze, the answer feedback, the word with its parts, the part card, the relation list,
// the book source, the meaning, the tags, the answer options and the spelling tiles) and the
// colours they use, so that they are built while the rest of those files (reader, placement, study
// plan) waits on its jobs.

import N.*
import K.*
import M0.*
import android.animation.ValueAnimator
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.styledText
import app.h5ui.tokenColor
import app.ixnevia.PartState
import app.ui.TextStyles
import app.words.ClozeBlankContent
import app.words.LearningMode
import app.words.WordFeedback
import app.words.WordsHeadPart
import app.words.ui.WordColors as H5ThemeColors
import app.words.ui.WordViewport as ViewportUtils
import app.words.ui.WordColors.themeColor
import app.words.ui.WordColors.annotatedLabel
import app.words.ui.WordColors.DisplayFontFamily
import app.words.ui.WordColors.EnglishFontFamily
import app.words.ui.WordColors.WordFontFamily

import com.dalrenex.talk.core.words.LetterTile
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordRelation
import com.dalrenex.talk.core.words.WordSpelling
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.core.words.questionCopy
import com.dalrenex.talk.core.words.wordKey
import com.dalrenex.talk.core.words.wordPattern
import kotlin.math.roundToInt

/**
 * Shows the example sentence with the word's first match replaced by an inline blank. Once
 * showAnswer is set, the blank is widened and shows the answer. When showZh is set, the Chinese
 * sentence appears below.
 */
@Composable
fun sentenceClozeContent(w: MemoryWord, showAnswer: Boolean, showZh: Boolean) {
    val colors = MaterialTheme.colorScheme
    val blankColor = clozeColor()
    // A missing example gives an empty sentence. The blank is only inserted when the pattern finds
    // a match, so with no match the sentence is drawn as plain text.
    val sentence = w.example?.en ?: ""
    // find returns only the first match, so a word that appears twice in the sentence gets a
    // single blank and the later occurrence stays visible.
    val match = wordPattern(w.en).find(sentence)
    // This style repeats the size, weight, family and line height of the sentence Text below. The
    // answer is therefore measured and rendered in the blank exactly as the sentence is drawn.
    val clozeStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = EnglishFontFamily,
        lineHeight = 31.sp,
        textMotion = TextMotion.Animated,
    )
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    // The blank is as wide as the answer once it is shown, otherwise a fixed width.
    val answerWidth = if (showAnswer && match != null) {
        // Measures the matched text on one line and converts its pixel width to dp with the
        // current density.
        with(density) { textMeasurer.measure(match.value, clozeStyle, maxLines = 1).size.width.toDp() }
    } else {
        72.dp
    }
    // When shown, the blank is the answer's width plus 4dp, for example 60dp of text gives 64dp.
    // While hidden, every word gets the same 72dp, so the blank's width does not follow the
    // answer's length.
    val blankWidth = if (showAnswer) answerWidth + 4.dp else 72.dp

    val inlineContent: Map<String, InlineTextContent> = if (match == null) {
        emptyMap()
    } else {
        // Placeholder sizes are TextUnits, hence the conversion through density. The width is
        // blankWidth plus 8dp, so 64dp becomes 72dp. With the answer the slot is 39dp tall and
        // top-aligned; without it the slot is a 3dp strip sitting above the baseline.
        val placeholder = with(density) {
            Placeholder(
                width = (blankWidth + 8.dp).toSp(),
                height = (if (showAnswer) 39.dp else 3.dp).toSp(),
                placeholderVerticalAlign = if (showAnswer) PlaceholderVerticalAlign.Top else PlaceholderVerticalAlign.AboveBaseline,
            )
        }
        // The key "source-cloze" must equal the id passed to appendInlineContent below, or the
        // placeholder is not filled.
        mapOf(
            "source-cloze" to InlineTextContent(placeholder) {
                // Receives the placeholder's alternate text as it and draws the blank or the
                // answer in clozeStyle with blankColor.
                ClozeBlankContent(colors, showAnswer, match, blankColor, clozeStyle).Render(it)
            },
        )
    }

    val annotated = buildAnnotatedString {
        if (match == null) {
            append(sentence)
        } else {
            append(sentence.substring(0, match.range.first))
            // The alternate text is the answer only once it is shown. Before that a zero-width
            // space is used, so the hidden word is not part of the text.
            appendInlineContent("source-cloze", if (showAnswer) match.value else "\u200b")
            append(sentence.substring(match.range.last + 1))
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            annotated,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = EnglishFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 31.sp,
            inlineContent = inlineContent,
        )
        if (showZh) {
            val zh = w.example?.zh
            // The Chinese sentence appears only when showZh is set and the example has non-blank
            // zh.
            if (zh != null && !zh.isBlank()) {
                Text(
                    w.example!!.zh,
                    color = colors.onSurfaceVariant,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 25.sp,
                )
            }
        }
    }
}

/**
 * Feedback row: the translated verdict in the correct or wrong colour, then the word with its
 * meaning and optional part, then a speak button.
 */
@Composable
fun wordFeedbackContent(
    w: MemoryWord,
    feedback: WordFeedbackState,
    showZh: Boolean,
    playing: Boolean,
    play: () -> Unit,
    translate: (String) -> String,
    part: WordPart?,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            translate(feedback.message),
            color = if (feedback.correct) correctColor() else wrongColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
        )
        // weight(1f) gives this column all the width left between the verdict and the speak
        // button. Its contents are centred in that space.
        Column(
            modifier = Modifier.weight(1f).testTag("words-feedback-answer"),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                w.en,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = EnglishFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 36.sp,
            )
            // The meaning is hidden when showZh is off or the word's zh is blank.
            if (showZh && !w.zh.isBlank()) {
                Text(
                    w.zh,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 27.sp,
                )
            }
            if (part != null) {
                showPart(part)
            }
        }
        // The speak button's label goes through translate like the verdict, and play is called on
        // every click.
        SpeakButton(playing, translate("听发音"), onClick = play)
    }
}

/**
 * Shows the word large with a speak button. When part's pieces spell the same word, it shows them
 * as coloured pieces in a wrapping row instead of plain text.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun wordPartPiecesContent(
    en: String,
    play: () -> Unit,
    playing: Boolean,
    part: WordPart? = null,
    fontSize: Int = 38,
    label: String?,
    centered: Boolean = true,
) {
    val colors = MaterialTheme.colorScheme
    // Pieces are only shown when they spell out the same word.
    val pieces = if (part != null && wordKey(en) == part.pieces.joinToString("") { it.letters }) {
        var start = 0
        part.pieces.map { piece ->
            val end = (piece.letters.length + start).coerceAtMost(en.length)
            val letters = en.substring(start, end)
            start = end
            WordsHeadPart(letters, piece.kind)
        }
    } else {
        emptyList()
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, if (centered) Alignment.CenterHorizontally else Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fallback with no pieces: the whole word uses a line height of 1.1 × fontSize, so the
        // default 38 gives 41.8sp.
        if (pieces.isEmpty()) {
            Text(
                en,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = EnglishFontFamily,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
                lineHeight = (fontSize * 1.1).sp,
            )
        } else {
            // fill = false lets the pieces take only the width they need while still shrinking
            // before the speak button is pushed out.
            FlowRow(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            ) {
                WordRowsList(pieces, fontSize, colors)
            }
        }
        // label may be null and is passed to SpeakButton as it is.
        SpeakButton(playing, label, onClick = play)
    }
}

/**
 * Draws one word part card: a header with the part's kind (unless compact),
 * its pieces in a row, each with its letters and meaning, and the
 * explanation below.
 */
@Composable
fun WordPartCard(
    part: WordPart,
    state: PartState,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    selectedIndex: Int = -1,
    label: (String) -> String
) {
    val colors = MaterialTheme.colorScheme
    // revealed drives piece colours, gaps and scale, while visible (state.active) only drives the
    // explanation's fade.
    val revealed = state.revealed

    val visible = state.active

    // Counts letters plus one per piece. For example, "un" + "happy" gives 7 + 2 = 9.
    val total = part.pieces.sumOf { it.letters.length } + part.pieces.size
    // 9 gives 30 (40 compact), 13 gives 25 (32 compact), and 15 or more gives 21 (26 compact).
    // Longer splits get smaller letters so the row fits.
    val letterSize = when {
        compact && total >= 15 -> 26
        compact && total >= 12 -> 32
        compact -> 40
        total >= 15 -> 21
        total >= 12 -> 25
        else -> 30
    }

    // Whether the system currently lets animators run.
    val animatorsEnabled = ValueAnimator.areAnimatorsEnabled()
    // Keyed on part, so a new part starts with a fresh scale of 1 instead of carrying over a
    // running animation.
    val splitScale = remember(part) { Animatable(1f) }
    // Eases the pieces row in again when the split is revealed.
    LaunchedEffect(part, revealed, animatorsEnabled) {
        if (state.revealed && animatorsEnabled) {
            splitScale.snapTo(0.96f)
            splitScale.animateTo(1f, tween(300))
        } else {
            splitScale.snapTo(1f)
        }
    }
    // The explanation fades to fully opaque or fully transparent over 300ms. It keeps its space
    // while invisible, so the card does not change height.
    val explanationAlpha by animateFloatAsState(if (visible) {
        1f
    } else {
        0f
    }, tween(300), label = "word explanation")

    val textFamily = FontFamily.Serif

    // A compact card drops its background and its side and bottom padding and keeps only 4dp at
    // the top.
    val cardTopPad = if (compact) {
        4.dp
    } else {
        10.dp
    }

    Column(modifier = modifier
        .fillMaxWidth()
        .background(if (compact) {
            Color.Transparent
        } else {
            colors.surfaceContainerHigh
        }, RoundedCornerShape(14.dp))
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onPlay)
        .padding(start = if (compact) {
            0.dp
        } else {
            12.dp
        },
            top = cardTopPad,
            end = if (compact) {
                0.dp
            } else {
                12.dp
            },
            bottom = if (compact) {
                0.dp
            } else {
                12.dp
            }),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The header row with the kind chip and replay action exists only on full cards.
        if (!compact) {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier
                    .width(4.dp)
                    .height(15.dp)
                    .background(Color(0xFFA560D6), RoundedCornerShape(2.dp)))
                // Every visible string on the card goes through label before it is styled.
                Text(text = styledText(label("拆一拆"), FontWeight.SemiBold, textFamily),
                    color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp)
                Text(text = styledText(label(part.kind), FontWeight.SemiBold, textFamily),
                    modifier = Modifier
                        .background(purpleSoftColor(), RoundedCornerShape(999.dp))
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    color = purpleInk(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp)
                Spacer(modifier = Modifier.weight(1f))
                // Gets state.playing and the same onPlay that the whole card's click uses.
                SettingsSection(
                    label("再拆一遍"),
                    state.playing,
                    Modifier.height(30.dp),
                    onPlay,
                )
            }
        }
        // The scale is read inside the graphicsLayer block, so the animation updates the layer
        // without recomposing the row.
        Row(horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(top = 2.dp)
                .graphicsLayer {
                    scaleX = splitScale.value
                    scaleY = splitScale.value
                }) {
            part.pieces.forEachIndexed { i, piece ->
                val splitRevealed = state.split
                if (i > 0) {
                    // Between pieces the gap is 22dp once split, 4dp when only revealed, and 0dp
                    // before. At 0dp the pieces touch and read as one word.
                    val gap = when {
                        splitRevealed -> 22.dp
                        revealed -> 4.dp
                        else -> 0.dp
                    }
                    // The second control point's y of 1.4 is above 1, so the gap briefly
                    // overshoots its target width before settling.
                    val gapWidth by animateDpAsState(gap,
                        tween(400, easing = CubicBezierEasing(0.3f, 1.4f, 0.5f, 1f)), label = "word split gap")

                    Box(modifier = Modifier.width(gapWidth)) {
                        // The plus follows only split, so a revealed but unsplit word shows a 4dp
                        // gap with no plus.
                        val plusAlpha by animateFloatAsState(if (splitRevealed) {
                            1f
                        } else {
                            0f
                        }, tween(300), label = "word plus")
                        Text(text = "+", modifier = Modifier.alpha(plusAlpha), color = colors.onSurfaceVariant,
                            fontSize = 22.sp, fontFamily = WordFontFamily, lineHeight = 40.sp)
                    }
                }

                // A piece is shown when the whole part is revealed or its index is within
                // revealedCount. With revealedCount 0, only the first piece is shown.
                val shown = revealed || i <= state.revealedCount

                // Another piece is selected, so this one is drawn muted.
                val isSel = selectedIndex >= 0 && selectedIndex != i
                // Kind codes "s", "p" and "r" each have their own ink and soft background. Any
                // other kind uses the blue dark ink and the secondary container.
                val pieceColor = when (piece.kind) {
                    "s" -> {
                        okInkColor()
                    }
                    "p" -> {
                        themeColor("fix-ink")
                    }
                    "r" -> {
                        purpleInk()
                    }
                    else -> {
                        blueDarkColor()
                    }
                }
                val softColor = when (piece.kind) {
                    "s" -> {
                        themeColor("ok-soft")
                    }
                    "p" -> {
                        themeColor("fix-soft")
                    }
                    "r" -> {
                        purpleSoftColor()
                    }
                    else -> {
                        colors.secondaryContainer
                    }
                }
                // Letters sit flush until the part is revealed or split, then gain 5dp side
                // padding for their background.
                val piecePadding by animateDpAsState(if (!splitRevealed && !revealed) {
                    0.dp
                } else {
                    5.dp
                }, tween(400), label = "word piece padding")
                // Pieces not yet shown keep their letters but lose their
                // background, and their meaning fades out.
                val meaningAlpha by animateFloatAsState(if (shown) {
                    1f
                } else {
                    0f
                }, tween(300), label = "word piece meaning")
                // Hidden pieces have a transparent background. A shown piece is muted to
                // surfaceContainerHigh when another piece is selected, and otherwise gets its
                // kind's soft colour.
                val bg by animateColorAsState(if (shown) {
                    if (isSel) colors.surfaceContainerHigh else softColor
                } else {
                    Color.Transparent
                }, tween(350), label = "word piece color")
                // The ink is the kind's colour only for a shown piece that is not muted. All other
                // cases use onSurface.
                val ink by animateColorAsState(if (shown && !isSel) {
                    pieceColor
                } else {
                    colors.onSurface
                }, tween(350), label = "word piece ink")
                // The meaning starts 4dp higher and drops into place as it fades in.
                val gloss by animateDpAsState(if (shown) {
                    0.dp
                } else {
                    (-4).dp
                }, tween(300), label = "word piece gloss")
                // Pieces share the row's width but shrink only when they do not fit.
                Column(modifier = Modifier.weight(1f, fill = false),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = piece.letters,
                        modifier = Modifier
                            .background(bg, RoundedCornerShape(10.dp))
                            .then(if (shown && selectedIndex == i) {
                                Modifier.border(2.5.dp, pieceColor, RoundedCornerShape(10.dp))
                            } else {
                                Modifier
                            })
                            .padding(horizontal = piecePadding, vertical = 1.dp)
                            .lineBox((letterSize * 1.2).sp),
                        color = ink, fontSize = letterSize.sp, fontWeight = FontWeight.Bold,
                        fontFamily = WordFontFamily, lineHeight = (letterSize * 1.2).sp)
                    // Meanings wrap at 126dp, so a long gloss cannot widen its piece beyond that.
                    Column(modifier = Modifier
                        .widthIn(max = 126.dp)
                        .padding(top = 4.dp)
                        .alpha(meaningAlpha)
                        .offset(y = gloss),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // The part text is drawn only when it differs from the letters once
                        // hyphens are removed. Part "un-" over letters "un" is hidden, while part
                        // "happi-" over "happy" is shown.
                        if (piece.part.replace("-", "") != piece.letters) Text(text = piece.part,
                            modifier = Modifier.lineBox(23.4.sp),
                            color = if (isSel) colors.onSurfaceVariant else pieceColor, fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold, fontFamily = WordFontFamily,
                            textAlign = TextAlign.Center, lineHeight = 23.4.sp)
                        Text(text = styledText(piece.zh, FontWeight.Medium, textFamily),
                            modifier = Modifier.lineBox(23.4.sp),
                            color = if (isSel) colors.onSurfaceVariant else pieceColor, fontSize = 18.sp,
                            fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, lineHeight = 23.4.sp)
                    }
                }
            }
        }
        // Sits in a fixed 30sp line box, so wrapped explanations are centred on that line height.
        Text(text = styledText(part.explanation, FontWeight.Medium, textFamily),
            modifier = Modifier
                .lineBox(30.sp)
                .alpha(explanationAlpha),
            fontSize = 20.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, lineHeight = 30.sp)
    }
}

/** Lays the content out exactly one line of [lineHeight] high, centred vertically. */
private fun Modifier.lineBox(lineHeight: TextUnit): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The box height is the line height in pixels, rounded. At 30sp with a scale of 1.2 this gives
    // 36px.
    val height = lineHeight.toPx().roundToInt()
    layout(placeable.width, height) {
        // Centres the content vertically: 30px of content in 36px is placed at y = 3. Taller
        // content gets a negative offset and overflows evenly above and below.
        placeable.place(0, (height - placeable.height) / 2)
    }
}

/**
 * A raised button whose face sits on a shadow layer 4dp below. The face and shadow colours depend
 * on blocked, then added. It shows an icon when one is given and the styled label otherwise.
 */
@Composable
fun SourceWordsButton(
    label: String,
    action: () -> Unit,
    modifier: Modifier,
    added: Boolean = true,
    enabled: Boolean = true,
    blocked: Boolean = false,
    icon: String? = null,
) {
    val colors = MaterialTheme.colorScheme
    val sourceInteraction = remember { MutableInteractionSource() }
    // The pressed state comes from the same interaction source passed to clickable, so only this
    // button's own presses move its face.
    val sourcePressed by sourceInteraction.collectIsPressedAsState()
    // The face sinks onto the shadow layer while pressed.
    val sourceOffset by animateDpAsState(
        targetValue = if (sourcePressed) 4.dp else 0.dp,
        animationSpec = tween(durationMillis = 80),
        label = "source words button",
    )
    // blocked wins over added. Only a button that is neither blocked nor added uses the plain
    // surface colour.
    val container =
        when {
            blocked -> badColor()
            added -> colors.primary
            else -> colors.surface
        }
    val shadow =
        when {
            blocked -> badDarkColor()
            added -> tokenColor("green-strong")
            else -> colors.outlineVariant
        }
    // The icon form uses a tighter 12dp corner, and the text form uses 16dp.
    val shape = RoundedCornerShape(if (icon == null) 16.dp else 12.dp)

    Box(
        modifier =
            modifier
                .height(50.dp)
                .semantics(mergeDescendants = true) {
                    if (icon != null) contentDescription = label
                    if (!enabled) disabled()
                }
                .clickable(
                    interactionSource = sourceInteraction,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = action,
                ),
        contentAlignment = Alignment.Center,
    ) {
        // The shadow is removed while pressed, because the face has then moved down 4dp onto the
        // shadow's place.
        if (!sourcePressed) {
            Box(
                Modifier
                    .matchParentSize()
                    .offset(y = 4.dp)
                    .background(shadow, shape),
            )
        }
        Box(
            Modifier
                .matchParentSize()
                .offset(y = sourceOffset)
                .background(container, shape)
                .then(if (!added) Modifier.outlineBorder(2.dp, colors.outlineVariant, shape) else Modifier),
        )
        if (icon != null) {
            // The icon is blue ink on the plain face and white on the coloured faces.
            WordIcon(
                icon,
                if (!added && !blocked) tokenColor("blue-ink") else Color.White,
                Modifier
                    .offset(y = sourceOffset)
                    .size(22.dp),
            )
        } else {
            // The same weight is given to annotatedLabel and to the Text, so both parts of the
            // label agree.
            val weight = M0.t_2.l
            Text(
                text = annotatedLabel(label, weight, M0.j_2.d),
                modifier =
                    Modifier
                        .offset(y = sourceOffset)
                        .padding(horizontal = 8.dp),
                color = if (!added && !blocked) colors.secondary else Color.White,
                fontSize = 18.sp,
                fontWeight = weight,
                fontFamily = DisplayFontFamily,
                letterSpacing = 0.4.sp,
                textAlign = TextAlign.Center,
                lineHeight = 27.sp,
            )
        }
    }
}

/**
 * Shows the translated question prompt. Only listening and spelling kinds get a listen button.
 */
@Composable
fun PlayWordQuestion(
    w: MemoryWord,
    kind: WordKind,
    played: Boolean,
    play: () -> Unit,
    translate: (String) -> String,
) {
    // Only listening and spelling questions get a replay button.
    val playable = kind in listOf(WordKind.LISTEN_WORD, WordKind.LISTEN_PICTURE, WordKind.SPELL)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = translate(questionCopy(kind, w).prompt),
            modifier = Modifier.weight(1f),
            fontSize = 20.sp,
            fontWeight = M0.t_2.m,
            lineHeight = 30.sp,
        )
        if (playable) {
            // Spelling questions use the "play sound" label, while listening questions use "listen
            // again".
            ListenButton(
                played = played,
                label = translate(if (kind == WordKind.SPELL) "听发音" else "再听一遍"),
                onClick = play,
            )
        }
    }
}

/**
 * Lists the word's relations under a top divider. Each has a coloured marker, a tag, an optional
 * category chip and its words in a wrapping row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordRelationList(
    rows: List<WordRelation>,
    compact: Boolean,
    playing: (String) -> Boolean,
    play: (String) -> Unit,
    translate: (String) -> String,
) {
    // Returns before drawing anything, so an empty list leaves no divider or padding behind.
    if (rows.isEmpty()) return
    val colors = MaterialTheme.colorScheme
    // The divider is drawn at the top edge of the area after the first 6dp padding. The next 16dp
    // padding then separates it from the first relation.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .drawBehind {
                    drawLine(
                        color = colors.outlineVariant,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx(),
                    )
                }.padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        for (relation in rows) {
            Column {
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Categorized relations and antonyms get their own marker colour.
                    val markerColor =
                        when {
                            // A non-empty category wins over the antonym tag. A categorized
                            // antonym therefore gets the ok colour, not the bad colour.
                            relation.category.isNotEmpty() -> okColor()
                            relation.tag == "反义词" -> badColor()
                            else -> colors.secondary
                        }
                    Box(
                        Modifier
                            .width(4.dp)
                            .height(15.dp)
                            .background(markerColor, RoundedCornerShape(2.dp)),
                    )
                    Text(
                        text = translate(relation.tag),
                        color = colors.onSurfaceVariant,
                        fontSize = 16.sp,
                        fontWeight = M0.t_2.l,
                        lineHeight = 24.sp,
                    )
                    if (relation.category.isNotEmpty()) {
                        Text(
                            text = translate(relation.category),
                            modifier =
                                Modifier
                                    .background(tokenColor("ok-soft"), RoundedCornerShape(999.dp))
                                    .padding(horizontal = 10.dp, vertical = 2.dp),
                            color = okInkColor(),
                            fontSize = 14.sp,
                            fontWeight = M0.t_2.l,
                            lineHeight = 21.sp,
                        )
                    }
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // playing and play are passed through, so RelationWords can mark and play
                    // individual words.
                    RelationWords(
                        relation = relation,
                        playing = playing,
                        colors = colors,
                        play = play,
                        compact = compact,
                    )
                }
            }
        }
    }
}

/**
 * Shows where the word comes from, or nothing when the book is blank.
 */
@Composable
fun BookSourceLine(
    w: MemoryWord,
    translate: (String) -> String,
) {
    if (w.book.isBlank()) return
    // With pageNo 12 the suffix is " 第 12 页". A null pageNo leaves just the book title.
    val page =
        w.pageNo?.let { " 第 $it 页" } ?: ""
    // The whole sentence, including the title and page, is passed to translate as one string.
    Text(
        text = translate("出自《${w.book}》$page"),
        modifier = Modifier.testTag("words-source"),
        color = tokenColor("faint-ink"),
        fontSize = 14.sp,
        fontWeight = M0.t_2.k,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp,
    )
}

@Composable fun purpleInk() = tokenColor("purple-ink")

@Composable fun purpleSoftColor() = tokenColor("purple-soft")

@Composable fun clozeColor() = tokenColor("blue-ink")

/**
 * correctColor and okColor read the same "ok-ink" token.
 */
@Composable fun correctColor() = tokenColor("ok-ink")

@Composable fun wrongColor() = tokenColor("bad")

@Composable fun okColor() = tokenColor("ok-ink")

/**
 * Shows the word's part of speech and its meanings as centred chips that wrap.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordMeaning(word: MemoryWord, colors: ColorScheme) {
    FlowRow(
        modifier = Modifier.testTag("words-learn-meaning"),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        WordMeaningBody(word, colors)
    }
}

/** The word's meaning pieces: its part of speech, then each meaning of zh split at ；. */
@Composable
private fun WordMeaningBody(word: MemoryWord, colors: ColorScheme) {
    // The part of speech comes first and is skipped when blank.
    if (word.type.isNotBlank()) {
        Text(word.type, color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 27.sp)
    }
    // Splits at both the full-width ； and the ASCII ;, trims each piece and drops empty ones.
    // "快乐的； 幸福的;" gives two pieces.
    word.zh.split('；', ';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { piece ->
        Text(piece, color = colors.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 27.sp)
    }
}

/**
 * Shows the word's vocabulary tags as small outlined buttons. It draws nothing when the word has
 * none.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Tags(en: String, modifier: Modifier, onTag: (String) -> Unit) {
    val tags = WordVocabulary.tags(en)
    if (tags.isEmpty()) return
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Each button passes its own tag to onTag and has a test tag containing that tag.
        tags.forEach { tag ->
            OutlinedButton(
                onClick = { onTag(tag) },
                modifier = Modifier.testTag("words-tag-$tag"),
                shape = RoundedCornerShape(8.dp),
                border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFD4AF37)),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = Color.White,
                    contentColor = Color(0xFF8A6429),
                ),
            ) {
                Text(
                    text = tag,
                    fontFamily = TextStyles.wordFontFamily,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Lays the answer options out in a grid. In FEEDBACK it marks the target and a wrong pick, and it
 * accepts taps only in STEP.
 */
@Composable
fun WordPuzzle(
    word: MemoryWord,
    kind: WordKind,
    options: List<MemoryWord>,
    phase: LearningMode,
    feedback: WordFeedback?,
    answer: (Int) -> Unit,
    WordImage: @Composable (String, Modifier) -> Unit,
    highlightKey: String?,
) {
    val colors = MaterialTheme.colorScheme
    // Picture options are used only for the two picture kinds. Every other kind shows text.
    val pictureOptions = kind == WordKind.LISTEN_PICTURE || kind == WordKind.WORD_PICTURE
    val cloze = kind == WordKind.CLOZE
    val spacing = if (cloze) 8.dp else 10.dp
    val viewport = ViewportUtils.currentViewport()
    // Picture options use 4 columns on wide screens and 2 otherwise. A cloze in short landscape
    // (width ≥ 560, height ≤ 430) uses 4. Other narrow screens use 1 for non-cloze kinds, and
    // everything else uses 2.
    val columns = when {
        pictureOptions -> if (viewport.isWide) 4 else 2
        cloze && viewport.isLandscape && viewport.width >= 560f && viewport.height <= 430f -> 4
        !viewport.isWide && !cloze -> 1
        else -> 2
    }
    Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
        // chunked keeps the options' order, so row * columns + col is the option's index in
        // options. With 2 columns, row 1 col 0 is option 2.
        options.chunked(columns).forEachIndexed { row, chunk ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing)) {
                chunk.forEachIndexed { col, optionWord ->
                    val optionIndex = row * columns + col
                    // Without a highlight key the option is matched against the word itself.
                    val isTarget = phase == LearningMode.FEEDBACK &&
                        if (highlightKey != null) optionWord.dueKey == highlightKey else optionWord.key == word.key
                    // A miss is the selected index of a failed feedback. A passed answer never
                    // marks a miss.
                    val isMiss = phase == LearningMode.FEEDBACK &&
                        feedback != null && !feedback.pass && feedback.selectedIndex == optionIndex
                    // The target is checked first, so an option that is both target and miss is
                    // drawn as the target.
                    val border = when {
                        isTarget -> colors.primary
                        isMiss -> badColor()
                        else -> colors.outlineVariant
                    }
                    val background = when {
                        isTarget -> H5ThemeColors.color("ok-soft")
                        isMiss -> H5ThemeColors.color("bad-soft")
                        else -> colors.surface
                    }
                    val foreground = when {
                        isTarget -> okInkColor()
                        isMiss -> badDarkColor()
                        else -> colors.onSurface
                    }
                    // The fill and the 1dp border are drawn behind the 6 or 8dp content padding,
                    // so they cover the whole cell.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .testTag("words-option-$optionIndex")
                            .heightIn(min = if (cloze) 48.dp else 56.dp)
                            .drawBehind {
                                val radius = CornerRadius(10.dp.toPx())
                                drawRoundRect(color = background, cornerRadius = radius)
                                drawRoundRect(color = border, cornerRadius = radius, style = Stroke(1.dp.toPx()))
                            }
                            .semantics(mergeDescendants = true) {
                                // Outside STEP the cell is marked disabled for accessibility, and
                                // its clickable is disabled as well.
                                if (phase != LearningMode.STEP) disabled()
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = phase == LearningMode.STEP,
                                role = Role.Button,
                            ) { answer(optionIndex) }
                            .padding(if (pictureOptions) 8.dp else 6.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (pictureOptions) {
                            val art = optionWord.picture
                            // An option with no picture leaves its cell empty.
                            if (art != null) {
                                // The square picture is capped at 130dp on short viewports and
                                // 180dp on wide ones. Otherwise it follows the cell's width.
                                val pictureModifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .then(
                                        if (viewport.isShort) Modifier.heightIn(max = 130.dp)
                                        else if (viewport.isWide) Modifier.heightIn(max = 180.dp)
                                        else Modifier
                                    )
                                    .clipPicture(RoundedCornerShape(10))
                                // The built-in image slot is drawn directly with a viewport-dependent scale.
                                if (WordImage === DefaultWordImage) {
                                    // The comparison is by identity, so only the exact
                                    // DefaultWordImage instance takes this path. It uses Fit on
                                    // wide screens and Crop otherwise.
                                    PictureImage(art, pictureModifier, if (viewport.isWide) ContentScale.Fit else ContentScale.Crop)
                                } else {
                                    WordImage(art, pictureModifier)
                                }
                            }
                        } else {
                            // Meaning questions show each option's Chinese meaning at 18sp. Other
                            // kinds show the English word at 20sp.
                            val label = if (kind == WordKind.WORD_MEANING) optionWord.zh else optionWord.en
                            Text(
                                text = label,
                                color = foreground,
                                fontSize = (if (kind == WordKind.WORD_MEANING) 18 else 20).sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = TextStyles.wordFontFamily,
                                textAlign = TextAlign.Center,
                                lineHeight = 30.sp,
                            )
                        }
                    }
                }
                // Pad short rows so every cell keeps the same width.
                repeat(columns - chunk.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Shows the spelling's slots above its letter tiles, each in a centred flow row. It works its
 * composer directly, keeping change bits per argument and remembering the slots and tile copies
 * until spelling or resetKey changes.
 */
fun showSpelling(
    spelling: WordSpelling,
    phase: LearningMode,
    playAudio: Boolean?,
    tile: (Any?) -> Unit,
    undo: (Any?) -> Unit,
    resetKey: Int,
    composer: N.p_2,
    changed: Int,
) {
    composer.X(-1248735334)
    var dirty: Int
    // Each argument has a pair of bits in changed: 2/4 for spelling, 16/32 phase, 128/256
    // playAudio, 1024/2048 tile, 8192/16384 undo and 65536/131072 resetKey. When a pair is zero,
    // the higher bit is set if the composer check returns true and the lower bit otherwise.
    if ((changed and 6) == 0) {
        dirty = (if (composer.h(spelling)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(phase)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(playAudio)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(tile)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(undo)) 16384 else 8192)
    }
    // resetKey is an Int, so it is checked with composer.d rather than the check used for the
    // object arguments.
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.d(resetKey)) 131072 else 65536)
    }
    // Skip when no argument changed and the composer allows skipping.
    if ((0x12493 and dirty) == 74898 && composer.B()) {
        composer.P()
    } else {
        // The value read here is passed to both rows below.
        val colors = composer.k(O_2.a) as M_2
        val isStep: Boolean
        if (phase == LearningMode.STEP) {
            isStep = true
        } else {
            isStep = false
        }
        composer.V(773299784)
        // The slots are re-read from spelling when composer.f(spelling) reports a change or when
        // resetKey's bits read exactly 131072.
        val spellingChanged = composer.f(spelling)
        val resetKeyBits = dirty and 0x70000
        val invalidSlots = spellingChanged or (resetKeyBits == 131072)
        var slotsValue = composer.K()
        val empty: Any? = N.l_2.a
        // Also refills when the remembered value is the same object as N.l_2.a, which is the case
        // before anything has been stored.
        if (invalidSlots || slotsValue === empty) {
            slotsValue = spelling.slots
            composer.f0(slotsValue)
        }
        val slots = slotsValue as List<*>
        composer.p(false)
        composer.V(773301850)
        // The tiles follow the same rule, with spelling checked through composer.f again, so a new
        // resetKey refreshes slots and tiles together.
        val invalidTiles = (resetKeyBits == 131072) or composer.f(spelling)
        var tilesValue = composer.K()
        if (invalidTiles || tilesValue === empty) {
            // The remembered list is a new list of copy() results. It is not spelling.tiles
            // itself.
            tilesValue = spelling.tiles.map { letterTile: LetterTile -> letterTile.copy() }
            composer.f0(tilesValue)
        }
        val tileCopies = tilesValue as List<*>
        composer.p(false)
        val columnSpacing = t.m_2.g(14f)
        val centerHorizontally = Z.b_2.q
        val modifier = Z.n_2.a
        val measurePolicy = t.w_2.a(columnSpacing, centerHorizontally, composer, 54)
        val keyHash = composer.P
        val localMap: l0_2 = composer.m()
        val materialized = Z.a_2.d(composer, modifier)
        val factory = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, y0.j_2.f, measurePolicy)
        N.d_2.W(composer, y0.j_2.e, localMap)
        val setKeyHash = y0.j_2.g
        // The key hash is written again when composer.O_3 is set or the stored value differs from
        // keyHash.
        if (composer.O_3 || composer.K() != keyHash) {
            b.b_2.r(keyHash, composer, keyHash, setKeyHash)
        }
        N.d_2.W(composer, y0.j_2.d, materialized)
        val slotsModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
        val slotSpacing = 6f
        // The slots row uses spacing 6 and gets the slots, playAudio, colours, the step flag and
        // undo.
        t.M_2.a(slotsModifier, t.m_2.i(slotSpacing, centerHorizontally), t.m_2.g(slotSpacing), 0, 0, null,
            V.g_2.b(-1122699425, WordScreenContent(slots, playAudio, colors, isStep, undo), composer), composer, 1573302, 56)
        val tilesModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
        val tileSpacing = 8f
        // The tiles row uses spacing 8 and gets the tile copies, the step flag, colours and tile.
        t.M_2.a(tilesModifier, t.m_2.i(tileSpacing, centerHorizontally), t.m_2.g(tileSpacing), 0, 0, null,
            V.g_2.b(266786952, ProgressAndTilesContent(tileCopies, isStep, colors, tile), composer), composer, 1573302, 56)
        composer.p(true)
    }
    // When the composer returns a scope, it is given a SpellingRestart holding all six arguments
    // and the incoming changed bits.
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = SpellingRestart(spelling, phase, playAudio, tile, undo, resetKey, changed)
    }
}

/** Theme colour looked up by its H5 palette name "bad". */
@Composable
fun BadColor(): Color = themeColor("bad")

/** Theme colour looked up by its H5 palette name "bad-dark". */
@Composable
fun BadDarkColor(): Color = themeColor("bad-dark")

/** Theme colour looked up by its H5 palette name "gold-dark". */
@Composable
fun GoldDarkColor(): Color = themeColor("gold-dark")

/** Theme colour looked up by its H5 palette name "blue-dark". */
@Composable
fun BlueDarkColor(): Color = themeColor("blue-dark")

/** Text colour of a warning or a failed state: the H5 palette's "bad". */
@Composable
fun dangerSurfaceColor(): Color = themeColor("bad")

/** Text colour of a passed state: the H5 palette's "ok-ink". */
@Composable
fun successColor(): Color = themeColor("ok-ink")

/** Ink of mastered (gold) words: the H5 palette's "on-gold". */
@Composable
fun goldInk(): Color = themeColor("on-gold")

/** Ink of words being learned: the H5 palette's "green-strong". */
@Composable
fun litInk(): Color = themeColor("green-strong")

/** Ink of the active filter or tab: the H5 palette's "blue-ink". */
@Composable
fun activeInk(): Color = themeColor("blue-ink")

/** Glow behind a reached milestone: the H5 palette's "gold-soft". */
@Composable
fun milestoneGlow(): Color = themeColor("gold-soft")
