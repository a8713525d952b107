package app.words.ui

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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.controls.SettingsSection
import app.ui.fonts.WordFontFamily
import app.ui.theme.styledText
import app.ui.theme.themeColor
import app.ixnevia.PartState
import com.dalrenex.talk.core.words.WordPart
import kotlin.math.roundToInt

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
    val revealed = state.revealed

    val visible = state.active

    // One slot per letter plus one per piece. For example, pieces "un", "break" and "able" give 11
    // + 3 = 14, so the letters are 25sp, or 32sp when compact.
    val total = part.pieces.sumOf { it.letters.length } + part.pieces.size
    // Compact cards have no header or padding, so they can use larger letters at each length.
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
    // Keyed on the part so a new word starts at full scale rather than carrying over a partly run
    // animation.
    val splitScale = remember(part) { Animatable(1f) }
    // Eases the pieces row in again when the split is revealed.
    LaunchedEffect(part, revealed, animatorsEnabled) {
        if (state.revealed && animatorsEnabled) {
            // Snapping down first makes every reveal give a visible pop, even if the last
            // animation already ended at 1.
            splitScale.snapTo(0.96f)
            splitScale.animateTo(1f, tween(300))
        } else {
            splitScale.snapTo(1f)
        }
    }
    val explanationAlpha by animateFloatAsState(if (visible) {
        1f
    } else {
        0f
    }, tween(300), label = "word explanation")

    val textFamily = FontFamily.Serif

    val cardTopPad = if (compact) {
        4.dp
    } else {
        10.dp
    }

    // The whole card replays on tap, with no ripple.
    Column(modifier = Modifier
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
        if (!compact) {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier
                    .width(4.dp)
                    .height(15.dp)
                    .background(Color(0xFFA560D6), RoundedCornerShape(2.dp)))
                Text(text = styledText(label("拆一拆"), FontWeight.SemiBold, textFamily),
                    color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp)
                Text(text = styledText(label(part.kind), FontWeight.SemiBold, textFamily),
                    modifier = Modifier
                        .background(purpleSoftColor(), RoundedCornerShape(999.dp))
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    color = purpleInk(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp)
                Spacer(modifier = Modifier.weight(1f))
                SettingsSection(
                    label("再拆一遍"),
                    state.playing,
                    Modifier.height(30.dp),
                    onPlay,
                )
            }
        }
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
                // Gaps go only between pieces, so n pieces get n - 1 gap boxes.
                if (i > 0) {
                    // The gap is 0 until revealed, 4dp once revealed and 22dp once split. The "+"
                    // lives inside the gap, so it has room only when split.
                    val gap = when {
                        splitRevealed -> 22.dp
                        revealed -> 4.dp
                        else -> 0.dp
                    }
                    val gapWidth by animateDpAsState(gap,
                        tween(400, easing = CubicBezierEasing(0.3f, 1.4f, 0.5f, 1f)), label = "word split gap")

                    Box(modifier = Modifier.width(gapWidth)) {
                        val plusAlpha by animateFloatAsState(if (splitRevealed) {
                            1f
                        } else {
                            0f
                        }, tween(300), label = "word plus")
                        Text(text = "+", modifier = Modifier.alpha(plusAlpha), color = colors.onSurfaceVariant,
                            fontSize = 22.sp, fontFamily = WordFontFamily, lineHeight = 40.sp)
                    }
                }

                // If the whole part is revealed, every piece is shown. Otherwise pieces 0 through
                // revealedCount are shown, so a revealedCount of 1 shows the first two.
                val shown = revealed || i <= state.revealedCount

                // Another piece is selected, so this one is drawn muted.
                val isSel = selectedIndex >= 0 && selectedIndex != i
                // Unknown kinds fall back to the blue colours, both here and for the soft
                // background.
                val pieceColor = when (piece.kind) {
                    "s" -> {
                        okInkColor()
                    }
                    "p" -> {
                        softPurpleColor()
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
                // Padding stays at 0 until the part is revealed or split, so unrevealed letters
                // sit flush and read as one word.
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
                val bg by animateColorAsState(if (shown) {
                    if (isSel) colors.surfaceContainerHigh else softColor
                } else {
                    Color.Transparent
                }, tween(350), label = "word piece color")
                val ink by animateColorAsState(if (shown && !isSel) {
                    pieceColor
                } else {
                    colors.onSurface
                }, tween(350), label = "word piece ink")
                val gloss by animateDpAsState(if (shown) {
                    0.dp
                } else {
                    (-4).dp
                }, tween(300), label = "word piece gloss")
                // The weight without fill lets pieces share a tight row without stretching short
                // pieces to equal widths.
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
                    Column(modifier = Modifier
                        .widthIn(max = 126.dp)
                        .padding(top = 4.dp)
                        .alpha(meaningAlpha)
                        .offset(y = gloss),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // The part label appears only when it differs from the letters, ignoring
                        // hyphens. So "-able" over "able" is not repeated.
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
    // Rounding to whole pixels keeps every row with the same line height exactly the same height.
    val height = lineHeight.toPx().roundToInt()
    layout(placeable.width, height) {
        // Integer halving centres the content. If the content is taller than the line, the offset
        // goes negative and the content overflows evenly above and below: 40px of text in a 36px
        // line is placed at -2.
        placeable.place(0, (height - placeable.height) / 2)
    }
}
