package app.words.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordVocabulary
import app.h5ui.H5ThemeColors
import app.h5ui.ViewportUtils
import app.lesson.TextStyles
import app.pictures.PictureImage
import app.pictures.clipPicture
import app.words.learn.DefaultWordImage
import app.words.learn.LearningMode
import app.words.WordFeedback
import app.ixnevia.PartState

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordMeaning(word: MemoryWord, colors: ColorScheme) {
    // Meaning pieces wrap onto new lines and stay centred horizontally.
    FlowRow(
        modifier = Modifier.testTag("words-learn-meaning"),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        WordMeaningBody(word, colors)
    }
}

@Composable
fun WordHint(part: WordPart?, state: PartState, onPlay: () -> Unit, onHint: (String) -> Unit, hidden: Boolean, word: MemoryWord) {
    // With no part, a zero-size Spacer is emitted unless the hint is hidden and the word has no
    // picture. In that case nothing is emitted at all.
    if (part != null) {
        WordPartPanel(part, state, onPlay, onHint = onHint)
    } else if (!hidden || word.picture != null) {
        // A zero-size Spacer still counts as a child, so a parent with spaced arrangement still
        // adds a gap for it.
        Spacer(Modifier.size(0.dp))
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Tags(en: String, modifier: Modifier, onTag: (String) -> Unit) {
    val tags = WordVocabulary.tags(en)
    // When there are no tags nothing is composed, so the caller's modifier has no effect.
    if (tags.isEmpty()) return
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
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
    val pictureOptions = kind == WordKind.LISTEN_PICTURE || kind == WordKind.WORD_PICTURE
    val cloze = kind == WordKind.CLOZE
    val spacing = if (cloze) 8.dp else 10.dp
    val viewport = ViewportUtils.currentViewport()
    // Picture options use 4 columns when wide and 2 otherwise. A cloze in a short landscape
    // viewport (width at least 560, height at most 430) gets 4. Narrow text options stack 1 per
    // row, and everything else gets 2.
    val columns = when {
        pictureOptions -> if (viewport.isWide) 4 else 2
        cloze && viewport.isLandscape && viewport.width >= 560f && viewport.height <= 430f -> 4
        !viewport.isWide && !cloze -> 1
        else -> 2
    }
    Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
        // The last chunk may be shorter than columns and is padded with spacers below.
        options.chunked(columns).forEachIndexed { row, chunk ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing)) {
                // optionIndex maps the cell back to its position in options, because chunked keeps
                // the list order. With 2 columns, row 1 col 1 gives index 3.
                chunk.forEachIndexed { col, optionWord ->
                    val optionIndex = row * columns + col
                    // Without a highlight key the option is matched against the word itself.
                    val isTarget = phase == LearningMode.FEEDBACK &&
                        if (highlightKey != null) optionWord.dueKey == highlightKey else optionWord.key == word.key
                    // A miss needs feedback that did not pass and whose selectedIndex is this
                    // cell. With null feedback, no option is marked as a miss.
                    val isMiss = phase == LearningMode.FEEDBACK &&
                        feedback != null && !feedback.pass && feedback.selectedIndex == optionIndex
                    // isTarget is tested before isMiss, so a selected option that is also the
                    // target keeps the target colours.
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
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .testTag("words-option-$optionIndex")
                            .heightIn(min = if (cloze) 48.dp else 56.dp)
                            .drawBehind {
                                // The fill is drawn before the 1dp outline so the stroke stays on
                                // top. The shape ignores the inner padding because drawBehind
                                // comes before padding in the chain.
                                val radius = CornerRadius(10.dp.toPx())
                                drawRoundRect(color = background, cornerRadius = radius)
                                drawRoundRect(color = border, cornerRadius = radius, style = Stroke(1.dp.toPx()))
                            }
                            .semantics(mergeDescendants = true) {
                                // The options only answer in STEP, so every other phase is marked
                                // disabled here to match the clickable's enabled flag.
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
                            // An option without a picture leaves its cell empty, though the cell
                            // stays clickable and keeps its minimum height.
                            if (art != null) {
                                // Pictures are square, with their height capped on short (130dp)
                                // or wide (180dp) viewports so rows of options still fit.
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
                                    // Wide viewports fit the whole picture, and narrower ones crop
                                    // to fill the square.
                                    PictureImage(art, pictureModifier, if (viewport.isWide) ContentScale.Fit else ContentScale.Crop)
                                } else {
                                    WordImage(art, pictureModifier)
                                }
                            }
                        } else {
                            // WORD_MEANING shows each option's zh text; every other text kind
                            // shows en.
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

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordPartCard(part: WordPart) {
    val colors = MaterialTheme.colorScheme
    // Pieces wrap across the full width and stay centred, like WordMeaning.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        WordPartPieces(part, colors)
    }
}
