@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.words

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.composeInline
import app.composables.runIfActionEnabled
import app.grammar.WordPhaseContent
import app.h5ui.StudyViewport
import app.h5ui.tokenColor
import app.screen.ScreenInfo
import app.ui.TextStyles
import app.words.ui.SourceWordsButton
import app.words.ui.WordComposables
import app.words.ui.badgesRow
import app.words.ui.showMilestoneCard
import app.words.ui.showMilestoneDialog
import app.words.ui.showLevelFilters
import app.words.ui.showReviewBanner
import app.words.ui.showWordMeaningRow
import app.words.ui.wordPartPiecesContent
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordLevel
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordQueue
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.core.words.wordKey
import com.dalrenex.talk.words.WordSeen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The word screens' missing pieces, written from their calls in WordScreens.kt, LearningScreen.kt,
// WordTierItem.kt, WordListContent2.kt and WordCardContent.kt.

/** The surface under the names the word screens take it by. */
typealias LearningSurface = app.composables.LearningSurface
typealias CompanionPanel = app.composables.LearningSurface?
typealias PartState = app.ixnevia.PartState

/** A word of the word book shown in its detail dialog. */
typealias WordDetail = ListedWord

/** The family open on the parts screen, or null on the tier's family list. */
typealias GeminiPart = WordFamily?

/** Runs [run] unless the surface maps [action] of [id] elsewhere (ScreenHostKt.runIfActionEnabled). */
fun CompanionPanel.runIfActionEnabled(id: String, action: String, run: () -> Unit) = runIfActionEnabled(this, id, action, run)

/** The surface's click: the word screens' buttons act at once, so there is nothing more to do. */
fun CompanionPanel.performClick() = Unit

/** The translator of the word screens (TranslatedText's). */
val LocalTranslate get() = LocalTranslator

@Composable
fun ProvideTranslate(translate: (String) -> String, content: @Composable () -> Unit) = TranslatedText(translate, content)

@Composable
fun tr(text: String): String = translate(text)

/** A top border of [width] in [color]. */
fun Modifier.borderTopSource(width: Dp, color: Color): Modifier = this.then(
    Modifier.drawBehindLine(width, color),
)

private fun Modifier.drawBehindLine(width: Dp, color: Color): Modifier =
    drawBehind { drawLine(color, Offset(0f, 0f), Offset(size.width, 0f), width.toPx()) }

// --- the word book ---

/** The word book's level, filter and family tier; kept per session while the app runs. */
class WordBookUiState {
    val level: MutableState<String> = mutableStateOf("S")
    val filter: MutableState<String> = mutableStateOf("all")
    val tier: MutableState<Int?> = mutableStateOf(null)
}

val wordBookStates = java.util.WeakHashMap<LearningSession, WordBookUiState>()

@Composable
fun WordBookTopBar(translate: (String) -> String, navigator: LearningSurface?, feature: LearningSession) {
    showTitleBar(translate("我的单词本")) { navigator.runIfActionEnabled("header", "back") { feature.closeBook() } }
}

/** The lit ring of the word book: lit words in green, mastered ones in gold over the track. */
fun DrawScope.drawBookRing(compact: Boolean, book: VocabularyBook, trackColor: Color, litColor: Color, goldColor: Color) {
    val stroke = (if (compact) 7.dp else 12.dp).toPx()
    val inset = stroke / 2
    val arc = Size(size.width - stroke, size.height - stroke)
    val total = book.total.coerceAtLeast(1).toFloat()
    drawArc(trackColor, -90f, 360f, false, Offset(inset, inset), arc, style = Stroke(stroke))
    drawArc(litColor, -90f, 360f * book.lit / total, false, Offset(inset, inset), arc, style = Stroke(stroke, cap = StrokeCap.Round))
    if (book.mastered > 0) drawArc(goldColor, -90f, 360f * book.mastered / total, false, Offset(inset, inset), arc, style = Stroke(stroke, cap = StrokeCap.Round))
}

/** The word book's reminder of the words due today; it opens their review. */
@Composable
fun ReviewBanner(count: Int, click: () -> Unit, uiText: (String) -> String, modifier: Modifier) =
    showReviewBanner(count, click, uiText, modifier.testTag("words-review-banner"))

/** Scrolls the word book to its word list, below the rows that stand above it. */
suspend fun scrollToWordList(listState: LazyListState, gold: Int, purple: Int, viewModel: WordSessionModel, book: VocabularyBook) {
    // The hero, the milestone card, the families entry and the level cards, plus the banners shown.
    val index = 4 + (if (gold <= 0 && purple <= 0) 0 else 1) + (if (viewModel.summary.reviewLeft > 0) 1 else 0)
    listState.animateScrollToItem(index + (if (book.recent.isNotEmpty()) 1 else 0))
}

/**
 * The word book: the lit ring, what was lit since last time, the due words, the next milestone,
 * the recent words, the levels with their stars, and the selected level's words under its filter.
 */
@Composable
fun WordBookBody(
    listState: LazyListState,
    sidePadding: Dp,
    book: VocabularyBook,
    feature: LearningSession,
    translate: (String) -> String,
    navigator: LearningSurface?,
    onBack: () -> Unit,
    levelCode: MutableState<String>,
    scope: CoroutineScope,
    userLevel: Int,
    level: WordLevel,
    colors: ColorScheme,
    filter: MutableState<String>,
    shown: List<ListedWord>,
    seen: MutableState<WordSeen?>,
    loading: Boolean,
) {
    val gold = seen.value?.let { book.lit - it.lit } ?: 0
    val purple = seen.value?.let { book.mastered - it.mastered } ?: 0
    val reported = remember { mutableStateOf(false) }
    val milestone = remember { mutableStateOf<WordsMilestone?>(null) }
    // Once the last snapshot has loaded (WordSeenLoader clears loading after setting it): the
    // report compares against it.
    LaunchedEffect(feature.pendingId, feature.finishedId, book.lit, loading) {
        if (!loading) reportWordSeen(feature, book, reported, seen, milestone)
    }
    val openWord: (ListedWord) -> Unit = { word -> navigator.runIfActionEnabled("entries", "open") { feature.openDetail(word) } }
    LazyColumn(
        Modifier.fillMaxSize().testTag("words-book"),
        state = listState,
        contentPadding = PaddingValues(start = sidePadding, top = 12.dp, end = sidePadding, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                showBookProgress(book)
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(translate("剑桥大纲词"), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text(translate("已点亮 ${book.lit} 个，掌握 ${book.mastered} 个"), color = colors.onSurfaceVariant, fontSize = 16.sp)
                }
            }
        }
        if (gold > 0 || purple > 0) item { GoldCountBanner(gold, purple, translate)(this) }
        if (feature.summary.reviewLeft > 0) item {
            ReviewBanner(feature.summary.reviewLeft, { navigator.runIfActionEnabled("entries", "open") { feature.startReview() } }, translate, Modifier)
        }
        item { showMilestoneCard(book, translate) }
        item {
            SourceWordsButton(translate("词根词缀"), { navigator.runIfActionEnabled("entries", "open") { feature.openFamilies() } }, Modifier.fillMaxWidth(), added = false)
        }
        if (book.recent.isNotEmpty()) item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(translate("最近学的词"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                WordGridRows(book.recent, "words-recent-word", openWord)
            }
        }
        item { LevelGridItem(book, levelCode, scope, listState, gold, purple, feature, translate)(this) }
        item(key = "word-list") {
            Column(Modifier.testTag("words-level-list:${level.code}")) {
                Text(translate(level.name) + " · " + level.english, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                showLevelFilters(level, filter.value, { filter.value = it }, translate)
            }
        }
        item {
            if (shown.isEmpty()) {
                Text(translate("这里还没有词"), Modifier.fillMaxWidth().padding(vertical = 16.dp), color = colors.onSurfaceVariant, textAlign = TextAlign.Center)
            } else {
                WordGridRows(shown, "words-book-word", openWord)
            }
        }
    }
    if (milestone.value != null) showMilestoneDialog(milestone.value, { milestone.value = null }, translate)
}

/** Word cards three to a row. */
@Composable
private fun WordGridRows(words: List<ListedWord>, tag: String, open: (ListedWord) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        words.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { word ->
                    showWordMeaningRow(word, { open(word) }, Modifier.weight(1f).testTag("$tag:${word.key}"))
                }
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** The milestone badges' row (MilestoneBadges), [badgeSize] high; scrolling ones keep their widths. */
class MilestoneBadgesMeasurePolicy(badgeSize: Dp, scrollable: Boolean) : MeasurePolicy {
    private val row = badgesRow(badgeSize, scrollable)

    override fun MeasureScope.measure(measurables: List<androidx.compose.ui.layout.Measurable>, constraints: Constraints): MeasureResult =
        with(row) { measure(measurables, constraints) }
}

// --- the word families ---

@Composable
fun FamilyTopBar(
    currentFamily: WordFamily?,
    translate: (String) -> String,
    navigator: LearningSurface?,
    feature: LearningSession,
    family: MutableState<WordFamily?>,
) {
    @Suppress("UNCHECKED_CAST")
    val onBack = remember(navigator, feature, family) { PartActions(navigator ?: LearningSurfaceNone.surface, feature, family as MutableState<Any?>) }
    showTitleBar(if (currentFamily == null) translate("词根词缀") else WordVocabulary.show(currentFamily.name)) { onBack.invoke() }
}

/** The parts screen's body: the tier's families, or the open family's words with their parts (WordTierItem). */
@Composable
@Suppress("UNCHECKED_CAST")
fun FamilyBody(
    sidePadding: Dp,
    currentFamily: WordFamily?,
    tier: Int,
    feature: LearningSession,
    tierState: MutableState<Int?>,
    translate: (String) -> String,
    colors: ColorScheme,
    navigator: LearningSurface?,
    partIndex: MutableIntState,
    family: MutableState<WordFamily?>,
    partTick: MutableIntState,
    part: WordPart?,
    word: String?,
) = WordTierItem(
    sidePadding, currentFamily, tier, feature, tierState as MutableState<Any?>, translate, colors, navigator ?: LearningSurfaceNone.surface,
    partIndex, family as MutableState<Any?>, partTick, part ?: WordPart(tier, emptyList(), ""), word ?: "",
)

/** The family cards of one tier (WordListContent); tapping one opens it on its first word. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TierWordPanel(
    tier: Int,
    onPlay: LearningSurface?,
    controller: WordSessionModel,
    textByCode: (String) -> String,
    onSelect: MutableIntState,
    onReset: MutableState<Any?>,
    onHint: MutableIntState,
) = WordListContent(tier, onPlay ?: LearningSurfaceNone.surface, controller, textByCode, onSelect, onReset as MutableState<GeminiPart>, onHint)

/** Opens [family] on its first word (a family card's click). */
class WordEpisodeRepository(
    private val actions: LearningSurface?,
    private val session: LearningSession,
    private val family: WordFamily,
    private val index: MutableIntState,
    private val open: MutableState<WordFamily?>,
    private val tick: MutableIntState,
) : () -> Unit {
    override fun invoke() = actions.runIfActionEnabled("entries", "open") {
        open.value = family
        moveToPart(0, open, index, tick)
    }
}

/** Plays the family word's parts again (the part card's tap). */
class SessionHub(
    private val actions: LearningSurface?,
    private val session: LearningSession,
    private val part: WordPart,
    private val word: String?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = actions.runIfActionEnabled("content", "play") { session.replayParts(part, word.orEmpty()) }
}

/** A family word's part card, the family's shared piece ([value]) marked. */
@Composable
fun wordReviewEngine(part: WordPart, state: PartState, onAction: () -> Unit, handleActionClicks: Boolean, value: Int, onSpeakWord: (String) -> String) =
    app.words.ui.WordPartCard(part, state, onAction, Modifier.testTag("words-family-part"), selectedIndex = value, label = onSpeakWord)

/** The family word with its meaning (the card's word line). */
@Composable
fun StudyContentLambda(word: String?, size: Int, theme: ColorScheme) {
    if (word.isNullOrEmpty()) return
    Text(WordVocabulary.show(word), fontSize = (size + 15).sp, fontWeight = FontWeight.Bold, fontFamily = TextStyles.serif)
    WordVocabulary.lookup(word)?.zh?.takeIf { it.isNotBlank() }?.let { Text(it, color = theme.onSurfaceVariant, fontSize = 18.sp) }
}

/** The family card's previous (kind 0) and next (kind 1) buttons. */
class WordStepAction(
    private val actions: LearningSurface?,
    private val index: MutableIntState,
    private val family: MutableState<WordFamily?>,
    private val tick: MutableIntState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = actions.runIfActionEnabled("entries", "continue") {
        moveToPart(index.intValue + if (kind == 0) -1 else 1, family, index, tick)
    }
}

/** The theme's colour named [token]. */
@Composable
fun themeColor(token: String): Color = tokenColor(token)

/** The app's text faces under the name the family card takes them by. */
object AppFonts {
    val primary get() = TextStyles.fontFamily
}

// --- the practice screen ---

/**
 * The WORDS screen: the header, the progress bar, the step (renderBody) and the bottom bar, as
 * LearningScreen lays them out in the surface's slots.
 */
@Composable
fun StudyContent(
    colors: ColorScheme,
    header: @Composable () -> Unit,
    sidePadding: Dp,
    queue: WordQueue?,
    phase: LearningMode,
    translate: (String) -> String,
    wide: Boolean,
    cloze: Boolean,
    gap: Dp,
    feature: LearningSession,
    autoPlay: Boolean,
    speak: (String) -> Unit,
    navigator: LearningSurface?,
    actions: @Composable RowScope.() -> Unit,
    word: MemoryWord?,
    sideBySide: Boolean,
    compactHeight: Boolean,
    promptHeight: Dp,
    screen: ScreenInfo,
    onExit: () -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    val screenContent = LearningScreen(
        colors, header, sidePadding.value, queue, phase, translate as (Any?) -> Unit, wide, cloze, gap.value, feature, autoPlay,
        speak as (Any?) -> Unit, navigator ?: LearningSurfaceNone.surface, PictureSlot, word, sideBySide, compactHeight,
        promptHeight.value, StudyViewport(screen.width.value, screen.height.value), onExit,
    )
    screenContent(androidx.compose.runtime.currentComposer, 0)
}

/** The pictures of the steps, loaded from their URLs: the composable (String) -> Unit of renderBody's image slot, in its compiled form. */
private object PictureSlot : (Any?, Any?, Any?) -> Any? {
    override fun invoke(url: Any?, composer: Any?, changed: Any?): Any? =
        composeInline(composer as Composer) { app.cards.PictureImage(url as String, Modifier.fillMaxWidth()) }
}

/**
 * The surface of a word screen drawn without one (LearningScreen needs one): the bundled words
 * layout's components, so that every action of the word screens runs.
 */
object LearningSurfaceNone {
    val surface: LearningSurface by lazy {
        val components = listOf("header" to "back", "content" to "play", "task" to "answer", "controls" to "continue", "entries" to "open")
        val layout = com.google.gson.JsonObject().apply {
            addProperty("root", "screen")
            add("components", com.google.gson.JsonArray().apply {
                add(com.google.gson.JsonObject().apply {
                    addProperty("id", "screen")
                    addProperty("component", "LearningScreen")
                    add("children", com.google.gson.JsonArray().apply { components.forEach { add(it.first) } })
                })
                components.forEach { (id, action) ->
                    add(com.google.gson.JsonObject().apply {
                        addProperty("id", id)
                        addProperty("component", id)
                        add("actions", com.google.gson.JsonObject().apply {
                            listOf(action, "continue").distinct().forEach { name ->
                                add(name, com.google.gson.JsonObject().apply { add("event", com.google.gson.JsonObject().apply { addProperty("name", name) }) })
                            }
                        })
                    })
                }
            })
        }
        LearningSurface("words", "words", layout, emptyList(), emptyMap())
    }
}

/** The progress slot of LearningScreen: WordProgressBar. */
class WordProgressBar(
    private val settings: ColorScheme,
    private val spacing: Float,
    private val queue: WordQueue?,
    private val mode: LearningMode,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeInline(composer) { WordProgressBar(settings, spacing.dp, queue, mode) }
}

/** The content slot of LearningScreen: the step's page (renderBody) in the screen's column. */
class WordPracticeContent(
    private val mode: LearningMode,
    private val onAnswer: (Any?) -> Unit,
    private val showHint: Boolean,
    private val spacing: Float,
    private val enabled: Boolean,
    private val progress: Float,
    private val session: LearningSession,
    private val settings: ColorScheme,
    private val wordQueue: WordQueue?,
    private val autoAdvance: Boolean,
    private val onSkip: (Any?) -> Unit,
    private val modifier: LearningSurface,
    private val onNavigate: Function3<Any?, Any?, Any?, Any?>,
    private val word: MemoryWord?,
    private val isReviewing: Boolean,
    private val isPractice: Boolean,
    private val threshold: Float,
    private val labels: StudyViewport,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composeInline(composer) {
        session.readState()
        val tr = onAnswer as (String) -> String
        val speak = onSkip as (String) -> Unit
        val image = onNavigate as @Composable (String) -> Unit
        val screen = ScreenInfo(labels.width.dp, labels.height.dp)
        with(ColumnScopeInstance) {
            renderBody(mode, tr, showHint, spacing.dp, enabled, progress.dp, session, settings, wordQueue, autoAdvance, speak, modifier, image, word, isReviewing, isPractice, threshold, screen)
        }
    }
}

/** The controls slot of LearningScreen: the bottom bar (WordPhaseContent). */
class LearningControlsSlot(
    private val mode: LearningMode,
    private val session: LearningSession,
    private val settings: ColorScheme,
    private val showHint: Boolean,
    private val spacing: Float,
    private val onAnswer: (Any?) -> Unit,
    private val modifier: LearningSurface,
    private val onNext: () -> Unit,
    private val word: MemoryWord?,
    private val autoAdvance: Boolean,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composeInline(composer) {
        session.readState()
        WordPhaseContent(mode, session, settings, !showHint, spacing.dp, onAnswer as (String) -> String, modifier, onNext, word, autoAdvance)
    }
}

/** The word popup over the word screens: the word, its meaning and its parts; a tap outside closes it. */
@Composable
fun WordOverlayCard(overlay: VocabularyPresentation, feature: LearningSession, actions: @Composable RowScope.() -> Unit) {
    val colors = MaterialTheme.colorScheme
    androidx.compose.ui.window.Dialog(onDismissRequest = feature::closePopup) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(colors.surface, RoundedCornerShape(22.dp))
                .padding(18.dp)
                .testTag("words-popup"),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val part = WordVocabulary.part(overlay.word.key, overlay.level)
            wordPartPiecesContent(overlay.word.en, { feature.speak(overlay.word.en) }, feature.popup.playing("vocab:${overlay.word.en}"), part, 34, tr("听发音"))
            Text(overlay.word.zh, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), content = actions)
        }
    }
}

/** Scrolls the word book to its word list in [scope] (a level card's click, LevelSelectAction). */
fun launchScrollToWordList(scope: CoroutineScope, listState: LazyListState, gold: Int, purple: Int, viewModel: WordSessionModel, book: VocabularyBook) {
    scope.launch { scrollToWordList(listState, gold, purple, viewModel, book) }
}

/** The WORDS screen: the session's steps under a title bar whose back ends the session. */
@Composable
fun WordsScreen(feature: LearningSession) {
    feature.readState()
    val title = when (feature.start?.mode) {
        com.dalrenex.talk.core.words.WordMode.DUE -> "复习单词"
        com.dalrenex.talk.core.words.WordMode.QUICK -> "单词快问快答"
        else -> feature.start?.book?.title ?: "学单词"
    }
    showFeatureContent(
        feature,
        header = { showTitleBar(tr(title)) { feature.leave() } },
        onExit = { feature.leave() },
        reportExtra = {},
    )
}
