@file:JvmMultifileClass
@file:JvmName("WordCardsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.words.ui

import android.animation.ValueAnimator
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.composables.composeInline
import app.h5ui.styledText
import app.h5ui.tokenColor
import app.ixnevia.PartState
import app.ui.TextStyles
import app.words.WordsHeadPart
import app.words.WordsMilestone
import com.dalrenex.talk.core.words.LetterSlot
import com.dalrenex.talk.core.words.LetterTile
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordLevel
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordRelation
import com.dalrenex.talk.core.words.WordSpelling
import com.dalrenex.talk.core.words.WordVocabulary
import app.words.LearningMode

// The small pieces that the word cards (WordPracticeCards.kt, WordBookComposables.kt) call and that
// the first commit does not hold, written from their calls.

/** The H5 palette's colours and the word cards' fonts under the names the cards call them by. */
object WordColors {
    @Composable fun tokenColor(token: String): Color = app.h5ui.tokenColor(token)
    @Composable fun color(token: String): Color = app.h5ui.tokenColor(token)
    @Composable fun semantic(token: String): Color = app.h5ui.tokenColor(token)
    @Composable fun applyTheme(token: String): Color = app.h5ui.tokenColor(token)
    @Composable fun themeColor(token: String): Color = app.h5ui.tokenColor(token)
    @Composable fun okInkColor(): Color = app.h5ui.tokenColor("ok-ink")

    /** The text colour of the word book's banners. */
    @Composable fun textColor(): Color = MaterialTheme.colorScheme.onSurface

    fun annotatedLabel(text: String, weight: FontWeight, family: FontFamily?): AnnotatedString = styledText(text, weight, family)

    val EnglishFontFamily: FontFamily get() = TextStyles.wordFontFamily
    val WordFontFamily: FontFamily get() = TextStyles.wordFontFamily
    val DisplayFontFamily: FontFamily get() = TextStyles.fontFamily
}

@Composable fun badColor(): Color = BadColor()
@Composable fun badDarkColor(): Color = BadDarkColor()
@Composable fun blueDarkColor(): Color = BlueDarkColor()
@Composable fun goldDarkColor(): Color = GoldDarkColor()

/** The screen size the answer options lay out for, in dp. */
class WordViewportSize(val width: Float, val height: Float) {
    val isLandscape: Boolean get() = width > height
    val isWide: Boolean get() = isLandscape && width >= 640f
    val isShort: Boolean get() = height <= 500f
}

object WordViewport {
    @Composable
    fun currentViewport(): WordViewportSize {
        val configuration = LocalConfiguration.current
        return WordViewportSize(configuration.screenWidthDp.toFloat(), configuration.screenHeightDp.toFloat())
    }

    @Composable
    fun isLandscapeViewport(): Boolean = currentViewport().isLandscape
}

/**
 * The word buttons under the argument names the practice's bottom bar passes: an [accent] button is
 * drawn as a warning, an [icon] button shows its icon with the label as its description.
 */
@Composable
fun SourceWordsButton(label: String, onClick: () -> Unit, modifier: Modifier, accent: Boolean = false, icon: String? = null, showLabel: Boolean = true) =
    SourceWordsButton(label, onClick, modifier, added = true, blocked = accent, icon = icon.takeIf { !showLabel || it != null })

/** How a word part card stands: revealed once every piece has been lit, split once settled. */
val PartState.revealed: Boolean get() = complete
val PartState.split: Boolean get() = settled
val PartState.revealedCount: Int get() = index
val PartState.playing: Boolean get() = speaking
val PartState.shouldBounce: Boolean get() = active && !complete

/** The answer feedback as the feedback row reads it. */
data class WordFeedbackState(val message: String, val correct: Boolean)

/** A round play button; [playing] while its sound plays. */
@Composable
fun SpeakButton(playing: Boolean, label: String?, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier
            .size(44.dp)
            .background(if (playing) colors.secondary else colors.secondaryContainer, RoundedCornerShape(999.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { if (label != null) contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Text(if (playing) "♪" else "▶", color = if (playing) colors.onSecondary else colors.secondary, fontSize = 18.sp)
    }
}

/** The replay button of a listening question. */
@Composable
fun ListenButton(played: Boolean, label: String, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Text(
        label,
        Modifier
            .border(2.dp, colors.outlineVariant, RoundedCornerShape(12.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (played) colors.secondary else colors.onSurfaceVariant,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** The small "再拆一遍" button of a part card. */
@Composable
fun SettingsSection(label: String, playing: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Text(
        label,
        modifier
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp),
        color = if (playing) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** A word part in one line: its explanation (sun + flower → sunflower). */
@Composable
fun showPart(part: WordPart) {
    Text(part.explanation, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp, textAlign = TextAlign.Center)
}

/** The letters of a word split into its parts, each part in its kind's colour. */
@Composable
fun WordRowsList(pieces: List<WordsHeadPart>, fontSize: Int, colors: ColorScheme) {
    pieces.forEach { piece ->
        val ink = when (piece.kind) {
            "s" -> WordColors.okInkColor()
            "p" -> tokenColor("fix-ink")
            "r" -> tokenColor("purple-ink")
            else -> colors.onSurface
        }
        Text(piece.text.orEmpty(), color = ink, fontSize = fontSize.sp, fontWeight = FontWeight.Bold, fontFamily = TextStyles.wordFontFamily)
    }
}

/** The related words of one relation row, each a chip that plays it. */
@Composable
fun RelationWords(relation: WordRelation, playing: (String) -> Boolean, colors: ColorScheme, play: (String) -> Unit, compact: Boolean) {
    relation.words.forEach { word ->
        Column(
            Modifier
                .border(2.dp, if (playing(word.en)) colors.secondary else colors.outlineVariant, RoundedCornerShape(12.dp))
                .clickable { play(word.en) }
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(WordVocabulary.show(word.en), fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = TextStyles.wordFontFamily)
            if (!compact && word.zh.isNotBlank()) Text(word.zh, color = colors.onSurfaceVariant, fontSize = 14.sp)
        }
    }
}

/** A [width] outline of [shape] drawn over the content. */
fun Modifier.outlineBorder(width: Dp, color: Color, shape: Shape): Modifier = border(width, color, shape)

/** An SVG icon of a button. */
@Composable
fun WordIcon(svg: String, tint: Color, modifier: Modifier) = TalkComposables.SvgIcon(svg, tint, modifier)

/** Clips a picture option to [shape]. */
fun Modifier.clipPicture(shape: Shape): Modifier = clip(shape)

/** The picture slot of the answer options when the screen hands none in: [PictureImage]. */
val DefaultWordImage: @Composable (String, Modifier) -> Unit = { url, modifier -> PictureImage(url, modifier, ContentScale.Fit) }

/** A word picture loaded from [url] (a path on the backend resolves against it). */
@Composable
fun PictureImage(url: String, modifier: Modifier, scale: ContentScale) = app.cards.PictureImage(url, modifier, scale)

// --- the spelling tiles (showSpelling's lowered FlowRow contents and restart) ---

/** The spelling's slots: given letters, filled holes (tap to take the tile back) and empty holes. */
class WordScreenContent(
    private val slots: List<*>,
    private val playAudio: Boolean?,
    private val colors: ColorScheme,
    private val isStep: Boolean,
    private val undo: (Any?) -> Unit,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) = composeInline(composer) {
        slots.forEach { item ->
            val slot = item as LetterSlot
            val ink = when {
                playAudio == true -> colors.primary
                playAudio == false && !slot.given -> badColor()
                else -> colors.onSurface
            }
            Box(
                Modifier
                    .widthIn(min = if (slot.space) 12.dp else 34.dp)
                    .heightIn(min = 44.dp)
                    .testTag("words-spell-slot-${slot.index}")
                    .then(if (slot.given || slot.space) Modifier else Modifier.border(2.dp, if (slot.next) colors.secondary else colors.outlineVariant, RoundedCornerShape(10.dp)))
                    .clickable(enabled = isStep && slot.filled) { undo(slot.index) },
                contentAlignment = Alignment.Center,
            ) {
                Text(slot.text, color = ink, fontSize = 26.sp, fontWeight = FontWeight.Bold, fontFamily = TextStyles.wordFontFamily)
            }
        }
    }
}

/** The spelling's letter tiles; a used tile stays as a blank face. */
class ProgressAndTilesContent(
    private val tiles: List<*>,
    private val isStep: Boolean,
    private val colors: ColorScheme,
    private val tile: (Any?) -> Unit,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) = composeInline(composer) {
        tiles.forEach { item ->
            val letter = item as LetterTile
            Box(
                Modifier
                    .size(48.dp)
                    .testTag("words-spell-tile-${letter.id}")
                    .background(if (letter.used) colors.surfaceContainerHigh else colors.surface, RoundedCornerShape(12.dp))
                    .border(2.dp, colors.outlineVariant, RoundedCornerShape(12.dp))
                    .clickable(enabled = isStep && !letter.used, role = Role.Button) { tile(letter.id) },
                contentAlignment = Alignment.Center,
            ) {
                if (!letter.used) Text(letter.letter, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = TextStyles.wordFontFamily)
            }
        }
    }
}

/** Draws showSpelling again with the same arguments (its restart). */
class SpellingRestart(
    private val spelling: WordSpelling,
    private val phase: LearningMode,
    private val playAudio: Boolean?,
    private val tile: (Any?) -> Unit,
    private val undo: (Any?) -> Unit,
    private val resetKey: Int,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        showSpelling(spelling, phase, playAudio, tile, undo, resetKey, composer, updateChangedFlags(changed or 1))
    }
}

// --- the word book's milestone pieces ---

/** The milestone badges under the milestone card's bar (MilestoneBadges). */
@Composable
fun BoxWithConstraintsScope.MilestoneTicks(book: VocabularyBook, next: Int, gold: Color, colors: ColorScheme, green: Color, uiText: (String) -> String) {
    app.words.MilestoneBadges(book, next, gold, colors, green, uiText)(this)
}

/** The milestone celebration: the heading, the count, the new stars and the next goal. */
@Composable
fun MilestoneDialogContent(
    animate: Boolean,
    burst: Animatable<Float, AnimationVector1D>,
    gold: Color,
    green: Color,
    secondary: Color,
    glow: Color,
    appear: Animatable<Float, AnimationVector1D>,
    goldText: Color,
    goldSoft: Color,
    uiText: (String) -> String,
    milestone: WordsMilestone?,
    close: () -> Unit,
    onGold: Color,
) {
    if (milestone == null) return
    Column(
        Modifier
            .fillMaxWidth()
            .scale(0.9f + appear.value / 10f)
            .background(glow, RoundedCornerShape(22.dp))
            .padding(20.dp)
            .testTag("words-milestone"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("🎉", fontSize = (28 + burst.value * 4).sp)
        Text(uiText(milestone.title), color = goldText, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
        milestone.number?.takeIf { it.isNotEmpty() }?.let { number ->
            Text(number + if (milestone.star) "" else uiText(" 个词"), color = gold, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
        }
        milestone.ups.forEach { up ->
            Text(uiText(up.toString()), Modifier.background(goldSoft, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 6.dp), color = goldText, fontSize = 16.sp)
        }
        Text(uiText(milestone.next), color = secondary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        Text(
            uiText("太棒了"),
            Modifier
                .fillMaxWidth()
                .background(green, RoundedCornerShape(16.dp))
                .clickable(role = Role.Button, onClick = close)
                .padding(vertical = 12.dp),
            color = onGold,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/** A level card's face: its names, stars, progress bar and counts; tapping it selects the level. */
@Composable
fun LevelCardBody(choose: () -> Unit, level: WordLevel, colors: ColorScheme, uiText: (String) -> String) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = choose)
            .testTag("words-level-${level.code}")
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(uiText(level.name), Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text("★".repeat(level.stars) + "☆".repeat(3 - level.stars), color = tokenColor("gold"), fontSize = 14.sp)
        }
        Text(level.english, color = colors.onSurfaceVariant, fontSize = 13.sp)
        showLevelProgress(level)
        Text(uiText("点亮 ${wordsNumber(level.lit)} / ${wordsNumber(level.total)}"), color = colors.onSurfaceVariant, fontSize = 13.sp)
    }
}

/** How a sheet comes in; one per sheet name. */
class SheetMotion(val name: String)

@Composable
fun rememberSheetMotion(name: String): SheetMotion = remember(name) { SheetMotion(name) }

/** A sheet over the screen holding [content] under an optional [title]; a tap outside closes it. */
@Composable
fun OverlaySheet(onDismiss: () -> Unit, title: String?, uiText: (String) -> String, motion: SheetMotion, content: @Composable () -> Unit) {
    app.ui.OverlayCard(onDismiss, "sheet-${motion.name}") {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (title != null) Text(uiText(title), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            content()
        }
    }
}

/** Whether the system lets animations run. */
fun animationsOn(): Boolean = ValueAnimator.areAnimatorsEnabled()

/** A measure policy placing the badges in one row, [badgeSize] high (MilestoneBadges). */
internal fun badgesRow(badgeSize: Dp, scrollable: Boolean): MeasurePolicy = MeasurePolicy { measurables, constraints ->
    val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
    val gap = 3.dp.roundToPx()
    val height = maxOf(badgeSize.roundToPx(), placeables.maxOfOrNull { it.height } ?: 0)
    val total = placeables.sumOf { it.width } + gap * (placeables.size - 1).coerceAtLeast(0)
    val width = if (scrollable || !constraints.hasBoundedWidth) total else constraints.maxWidth
    // Without scrolling the badges spread over the width; with it they sit side by side.
    val spare = if (scrollable || placeables.size < 2) 0 else (width - total) / (placeables.size - 1)
    layout(width.coerceAtMost(constraints.maxWidth), height) {
        var x = 0
        placeables.forEach {
            it.place(x, (height - it.height) / 2)
            x += it.width + gap + spare
        }
    }
}

/** A picture box that fills its place; used where a word has no picture. */
@Composable
fun EmptyPicture(modifier: Modifier) = Box(modifier.fillMaxSize().drawBehind {
    drawRoundRect(Color.LightGray, cornerRadius = CornerRadius(8.dp.toPx()), style = Stroke(2.dp.toPx()))
})

/** A family's kind ("复合词", "前缀", ...) above its name. */
@Composable
fun WordFamilyLabel(family: com.dalrenex.talk.core.words.WordFamily, formatter: (String) -> String) {
    Text(formatter(family.label), color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
}

/** The green ink of right answers (the H5 palette's "ok-ink"). */
@Composable
fun okInkColor(): Color = tokenColor("ok-ink")

/** The word split into its parts with its play button, under the argument names the word book's detail card passes. */
@Composable
fun WordPartPieces(text: String, speaking: Boolean, onPlay: () -> Unit, fontSize: Int, playDescription: String, compact: Boolean, part: WordPart? = null) =
    wordPartPiecesContent(text, onPlay, speaking, part, fontSize, playDescription, !compact)

/** The word's level tags (Tags), the labels translated. */
@Composable
fun showTags(en: String, modifier: Modifier, label: (String) -> String) = Tags(en, modifier) { label(it) }

/** A part card under the argument name the word book's detail card passes ([localize]). */
@Composable
fun WordPartCard(part: WordPart, state: PartState, onPlay: () -> Unit, localize: (String) -> String) =
    WordPartCard(part, state, onPlay, Modifier, label = localize)

/** The relation list under the argument names the word book's detail card passes; [detail] is its only layout. */
@Composable
fun WordRelationList(items: List<WordRelation>, englishOnly: Boolean, speakingKey: (String) -> Boolean, onClick: (String) -> Unit, localize: (String) -> String, detail: Boolean = true) =
    WordRelationList(items, englishOnly, speakingKey, onClick, localize)

/** A question's prompt (questionCopy's second line). */
val Pair<String, String>.prompt: String get() = second

/** The spelling's slots (WordSpelling.getSlots). */
val WordSpelling.slots: List<LetterSlot> get() = getSlots()

/** A height given in dp as a plain number (the progress styles' heights). */
fun Modifier.height(height: Float): Modifier = this.then(Modifier.heightIn(min = height.dp, max = height.dp))
