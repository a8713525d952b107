/*
 * Renders the vocabulary screens: the quick-round timer bar, a title bar, the book progress ring,
 * the level word book, the word-family browser, the study screen with its report panel, and the
 * word overlay. Each public entry point either wraps its body in ProvideTranslate with the
 * session's translate function or reads LocalTranslate directly. Both kinds call
 * feature.readState() before reading session fields. The word book and family screens share one
 * WordBookUiState per session from wordBookStates, so level, filter and tier choices persist
 * across recompositions. Side effects such as loading, refreshing and audio run in LaunchedEffect
 * blocks keyed on the values that should restart them.
 */
package app.words

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lesson.HomeMode as AppScreen
import app.lesson.appScreensFontWeights as appFontFamily
import app.navigation.LocalNavigator
import app.page.PageScaffold
import app.theme.rememberScreenInfo
import app.theme.themeColor
import app.ui.H5ProgressBar
import app.ui.NumberFormats
import app.ui.SvgIcon
import app.ui.WordDetailDialog
import app.ui.WordReportPanel
import app.ui.borderBottom
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.words.QuickWordNavigation
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.words.WordSeen
import kotlin.math.max

/**
 * Default for the actions slot; it emits nothing, so callers that pass no toolbar actions get an
 * empty row scope.
 */
val emptyContent: @Composable RowScope.() -> Unit = {}

@Composable
fun showQuickTimer(feature: LearningSession) {
    feature.readState()
    val frame = feature.quickFrame() ?: return
    // Keyed on the ticket, so a new quick frame starts with a fresh clock at zero.
    val now = remember(frame.ticket) { mutableLongStateOf(0L) }
    // Restarts whenever the ticket or frozen flag changes; the loop also ends if the frame
    // disappears, because a null frame makes the comparison false.
    LaunchedEffect(frame.ticket, frame.frozen) {
        // Tick every frame until the deadline freezes.
        while (feature.quickFrame()?.frozen == false) {
            withFrameMillis { now.longValue = it }
        }
    }
    // Reading the tick ties recomposition to it.
    now.longValue
    // Re-read after the tick so the bar uses the latest fraction; if the frame vanished meanwhile,
    // nothing is drawn.
    val current = feature.quickFrame() ?: return
    H5ProgressBar(
        current.fraction,
        Modifier.fillMaxWidth().height(8.dp).testTag("words-quick-timer"),
        H5ProgressKind.QUICK,
        false,
    )
}

@Composable
fun showTitleBar(text: String, onBack: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val backLabel = tr("返回")
    val screen = rememberScreenInfo()
    // Wide screens use 2.5% of the width clamped to 16–30dp, e.g. 800dp gives 20dp and 1400dp
    // gives 35dp, clamped to 30dp; other screens use 16dp.
    val sidePadding = if (screen.isWide()) (screen.width * 0.025f).coerceIn(16.dp, 30.dp) else 16.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .borderBottom(colors.outlineVariant)
            .padding(start = sidePadding, top = 8.dp, end = sidePadding, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tap target has no ripple indication, and the translated back label gives it an
        // accessibility description.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack,
                )
                .semantics { contentDescription = backLabel },
            contentAlignment = Alignment.Center,
        ) {
            SvgIcon(
                "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.4\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M15 18l-6-6 6-6\"/></svg>",
                colors.onSurfaceVariant,
                Modifier.size(22.dp),
            )
        }
        Text(
            text,
            modifier = Modifier.weight(1f),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Mirrors the back button so the title stays centred.
        Spacer(Modifier.size(44.dp))
    }
}

@Composable
fun showBookProgress(book: VocabularyBook, compact: Boolean = false) {
    val trackColor = MaterialTheme.colorScheme.outlineVariant
    val litColor = themeColor("green-mid")
    val goldColor = themeColor("gold")
    Box(Modifier.size(if (compact) 72.dp else 140.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            drawBookRing(compact, book, trackColor, litColor, goldColor)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                NumberFormats.wordsNumber(book.lit),
                fontSize = if (compact) 22.sp else 38.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = if (compact) 22.sp else 38.sp,
            )
            showLabel(
                if (compact) "个词" else "/ " + NumberFormats.wordsNumber(book.total),
                14,
                MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

@Composable
fun showWordBook(
    feature: LearningSession,
    actions: @Composable RowScope.() -> Unit = emptyContent,
    onBack: () -> Unit,
    embedded: Boolean,
) {
    // Supplies the view model's translate so LocalTranslate inside showLevelWords resolves to it.
    ProvideTranslate(feature.viewModel::translate) {
        showLevelWords(feature, actions, onBack, embedded)
    }
}

@Composable
fun showLevelWords(
    feature: LearningSession,
    actions: @Composable RowScope.() -> Unit,
    onBack: () -> Unit,
    embedded: Boolean,
) {
    val navigator = LocalNavigator.current
    feature.readState()
    val translate = LocalTranslate.current
    val colors = MaterialTheme.colorScheme
    // Taken from the shared map keyed by session, so the level and filter survive leaving and
    // re-entering this composable.
    val uiState = remember(feature) { wordBookStates.getOrPut(feature) { WordBookUiState() } }
    val levelCode = uiState.level
    val seen = remember { mutableStateOf<WordSeen?>(null) }
    val detail = remember { mutableStateOf<WordDetail?>(null) }
    val reviewing = remember { mutableStateOf(true) }
    // Rebuilt only when progress or the seen timestamp changes; before anything is seen,
    // Long.MAX_VALUE is passed as the cutoff.
    val book = remember(feature.progress, seen.value?.at) {
        WordVocabulary.wordbook(feature.progress, seen.value?.at ?: Long.MAX_VALUE)
    }
    // first throws NoSuchElementException if no level carries the stored code, so the stored level
    // must always be one of the book's levels.
    val level = book.levels.first { it.code == levelCode.value }
    val filter = uiState.filter
    // Words of the selected level, narrowed by the box filter.
    val shown = book.words
        .filter { it.level == levelCode.value }
        .filter { word ->
            when (filter.value) {
                "todo" -> word.box == 0
                "gold" -> word.box >= 5
                "lit" -> word.box in 1..4
                else -> true
            }
        }
    val viewModel = feature.viewModel
    val userLevel = viewModel.userLevel()
    val sessionKey = viewModel.sessionKey()
    // Reloads the seen marker once per session and session key; it writes into seen and reviewing,
    // which rebuilds the book above.
    LaunchedEffect(feature, sessionKey) {
        feature.loadSeen(seen, reviewing)
    }
    // Runs again each time refreshTick changes, handing over the current book and the states it
    // may update.
    LaunchedEffect(feature.refreshTick.intValue) {
        feature.refreshBook(book, reviewing, seen, detail)
    }
    BackHandler { feature.closeBook() }
    val screen = rememberScreenInfo()
    val wide = screen.isWide()
    val sidePadding = if (wide) (screen.width * 0.025f).coerceIn(16.dp, 30.dp) else 16.dp
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .widthIn(max = if (wide) 1180.dp else 480.dp)
                .fillMaxSize()
                .background(colors.surface),
        ) {
            PageScaffold(
                topBar = { WordBookTopBar(translate, navigator, feature) },
                content = {
                    WordBookBody(
                        listState, sidePadding, book, feature, translate, navigator, onBack, levelCode,
                        scope, userLevel, level, colors, filter, shown, seen, reviewing.value,
                    )
                },
            )
        }
    }
    // Embedded hosts draw the overlay themselves; standalone use draws it here above the book.
    if (!embedded) {
        showWordOverlay(feature, actions = actions)
    }
    // The detail dialog is open while detail holds a value; dismissing clears it.
    detail.value?.let { current ->
        WordDetailDialog(current, { detail.value = null }, translate)
    }
}

@Composable
fun showFamilyPart(feature: LearningSession, minTier: Int) {
    // Supplies the view model's translate so LocalTranslate inside showFamilyContent resolves to
    // it.
    ProvideTranslate(feature.viewModel::translate) {
        showFamilyContent(feature, minTier)
    }
}

@Composable
fun showFamilyContent(feature: LearningSession, minTier: Int) {
    val navigator = LocalNavigator.current
    feature.readState()
    val colors = MaterialTheme.colorScheme
    val translate = LocalTranslate.current
    val uiState = remember(feature) { wordBookStates.getOrPut(feature) { WordBookUiState() } }
    val tierState = uiState.tier
    // The tier ceiling is never below minTier, e.g. minTier 2 with user level 1 gives 2.
    val maxTier = max(minTier, feature.viewModel.userLevel())
    // A tier the user picked wins; otherwise the default for the ceiling is used.
    val tier = tierState.value ?: WordVocabulary.defaultTier(maxTier)
    val family = remember { mutableStateOf<WordFamily?>(null) }
    val partIndex = remember { mutableIntStateOf(0) }
    val partTick = remember { mutableIntStateOf(0) }
    val currentFamily = family.value
    // getOrNull yields null for an index outside the family, so no part is built or played then.
    val word = currentFamily?.words?.getOrNull(partIndex.intValue)
    val part = word?.let { WordVocabulary.part(it, 99) }
    // Runs once per session to restore the saved tier within the ceiling.
    LaunchedEffect(feature) {
        feature.restoreTier(maxTier, tierState)
    }
    // partTick is a key so the same word can be replayed after moveToPart bumps it.
    LaunchedEffect(currentFamily, word, partTick.intValue) {
        feature.playPart(currentFamily, word, part)
    }
    // Back first closes an open family and only closes the family screen when the list is showing.
    BackHandler {
        if (family.value != null) family.value = null else feature.closeFamilies()
    }
    val screen = rememberScreenInfo()
    val wide = screen.isWide()
    val sidePadding = if (wide) (screen.width * 0.025f).coerceIn(16.dp, 30.dp) else 16.dp
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .widthIn(max = if (wide) 1180.dp else 480.dp)
                .fillMaxSize()
                .background(colors.surface),
        ) {
            PageScaffold(
                topBar = { FamilyTopBar(currentFamily, translate, navigator, feature, family) },
                content = {
                    FamilyBody(
                        sidePadding, currentFamily, tier, feature, tierState, translate, colors, navigator,
                        partIndex, family, partTick, part, word,
                    )
                },
            )
        }
    }
}

@Composable
fun showLabel(
    text: String,
    size: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    modifier: Modifier = Modifier,
    weight: FontWeight = FontWeight.Medium,
) {
    // Size is taken in whole sp units.
    Text(text, modifier = modifier, color = color, fontSize = size.sp, fontWeight = weight)
}

@Composable
fun showFeatureContent(
    feature: LearningSession,
    actions: @Composable RowScope.() -> Unit = emptyContent,
    header: @Composable () -> Unit,
    onExit: () -> Unit,
    reportExtra: @Composable () -> Unit,
) {
    // Supplies the view model's translate so LocalTranslate inside showFeatureBody resolves to it.
    ProvideTranslate(feature.viewModel::translate) {
        showFeatureBody(feature, actions, header, onExit, reportExtra)
    }
}

@Composable
fun showFeatureBody(
    feature: LearningSession,
    actions: @Composable RowScope.() -> Unit,
    header: @Composable () -> Unit,
    onExit: () -> Unit,
    reportExtra: @Composable () -> Unit,
) {
    feature.readState()
    val navigator = LocalNavigator.current
    val queue = feature.queue
    val word = feature.currentWord()
    val phase = feature.phase
    val colors = MaterialTheme.colorScheme
    val translate = LocalTranslate.current
    val speak = { text: String -> feature.speak(text) }
    val screen = rememberScreenInfo()
    val wide = screen.isWide()
    val cloze = feature.kind == WordKind.CLOZE && word != null
    val width = screen.width
    // A cloze on a wide landscape screen puts the prompt beside the answers.
    val sideBySide = cloze && screen.isLandscape() && width >= 560.dp
    val height = screen.height
    // Short side-by-side screens (430dp or less) pin the prompt to its 64dp minimum.
    val compactHeight = sideBySide && height <= 430.dp
    // Side-by-side uses 42% of height clamped to 84–210dp, e.g. 480dp gives 201.6dp; otherwise
    // height minus 412dp, clamped to 64–210dp, e.g. 500dp gives 88dp and 800dp gives 388dp,
    // clamped to 210dp.
    val promptHeight = when {
        compactHeight -> 64.dp
        sideBySide -> (height * 0.42f).coerceIn(84.dp, 210.dp)
        else -> (height - 412.dp).coerceIn(64.dp, 210.dp)
    }
    // Cloze layouts use a tighter gap between blocks.
    val gap = if (cloze) 8.dp else 14.dp
    val sidePadding = if (wide) (width * 0.025f).coerceIn(16.dp, 30.dp) else 16.dp
    val viewModel = feature.viewModel
    val autoPlay = viewModel.ui.autoPlay.value
    BackHandler { feature.leave() }
    ProvideTextStyle(
        LocalTextStyle.current.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = appFontFamily,
            letterSpacing = 0.sp,
            lineHeight = 24.sp,
        )
    ) {
        StudyContent(
            colors, header, sidePadding, queue, phase, translate, wide, cloze, gap, feature, autoPlay, speak,
            navigator, actions, word, sideBySide, compactHeight, promptHeight, screen, onExit,
        )
    }
    // The panel appears only in the REPORT phase and only once a report exists.
    if (phase == WordPhase.REPORT) {
        val report = feature.report
        if (report != null) {
            // Without a start record the panel is shown in BOOK mode.
            val mode = feature.start?.mode ?: WordMode.BOOK
            // A due round with a pending lesson review offers to continue with it. Any other round
            // that did not start from a node and is neither DUE nor QUICK offers the return to the
            // map; this includes a missing start. The rest take the quick-navigation label, built
            // from the map node id when the map is the current screen.
            val nextLabel = when {
                feature.start?.mode == WordMode.DUE && viewModel.hasLessonReview() -> "继续：课文复习"
                feature.start?.fromNode != true &&
                    feature.start?.mode !in listOf(WordMode.DUE, WordMode.QUICK) -> "回到地图"
                else -> {
                    val ui = viewModel.ui
                    QuickWordNavigation.fromMapBack(
                        if (ui.screen == AppScreen.MAP) ui.mapState.value.nodeId else null
                    ).label
                }
            }
            WordReportPanel(
                report,
                mode,
                nextLabel,
                feature::reportDone,
                feature::dismissReport,
                translate,
                reportExtra,
            )
        }
    }
}

@Composable
fun showWordOverlay(
    feature: LearningSession,
    visible: Boolean = true,
    actions: @Composable RowScope.() -> Unit = emptyContent,
) {
    // State is read before the visibility check, so a hidden overlay still recomposes when session
    // state changes.
    feature.readState()
    if (!visible) return
    val overlay = feature.overlay() ?: return
    ProvideTranslate(feature.viewModel::translate) {
        WordOverlayCard(overlay, feature, actions)
    }
}

fun moveToPart(
    target: Int,
    family: MutableState<WordFamily?>,
    index: MutableIntState,
    tick: MutableIntState,
) {
    // Without a loaded family nothing changes.
    val words = family.value?.words ?: return
    val size = words.size
    // An empty family leaves both index and tick untouched.
    if (size != 0) {
        // Wraps one step past either end.
        index.intValue = (target + size) % size
        tick.intValue = tick.intValue + 1
    }
}
