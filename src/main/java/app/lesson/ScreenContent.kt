/*
 * Picks and lays out the top-level content for the app's current state. ScreenContent is an
 * extension on the controller. It branches on the screen's ordinal to a single screen composable
 * and hands each one the controller as `lesson`. It also lets screens open the menu, help or
 * prompt by setting the MutableState flags that its caller owns. Inside one Box it then stacks a
 * loading overlay and the coin receipt layer, so each later child draws over the earlier ones.
 * TinaOverlay sizes a chat panel from its BoxWithConstraints limits, and the three sheet builders
 * each split a sheet into header, body and actions through SheetSections.
 */
package app.lesson

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.words.WordMode
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi
import app.lesson.AppUi as AppState
import app.lesson.HomeMode as Screen

/**
 * The top-level dispatcher: one branch per [Screen] into the owning screen, followed by the
 * shared loading overlay and the coin receipt layer.
 */
@Composable
fun TalkController.ScreenContent(
    padding: PaddingValues,
    state: AppState,
    coinReceipt: CoinReceiptState,
    onExit: () -> Unit,
    menuOpen: MutableState<Boolean>,
    helpOpen: MutableState<Boolean>,
    promptOpen: MutableState<Boolean>,
) {
    // Names the receiver so that nested lambdas and callable references such as lesson::uiText
    // point clearly at the controller rather than at a composable scope.
    val lesson = this
    // The padding is applied and then consumed, so that inset-aware modifiers further down do not
    // add it again. Because pointerInput is keyed on the controller, touch tracking restarts only
    // when the controller instance changes.
    Box(
        Modifier.fillMaxSize()
            .padding(padding)
            .consumeWindowInsets(padding)
            .testTag("app-content")
            .pointerInput(lesson) { trackTouches(lesson) }
    ) {
        // Screens are matched by their declaration order.
        when (state.screen.ordinal) {
            // Each branch depends on the position of the screen in its enum, so reordering or
            // inserting entries there changes which screen appears here.
            0 -> HomeScreen(state, lesson)
            1 -> IntroScreen { text -> lesson.uiText(text) }
            // The first two lambdas do not open anything themselves; they only set the caller's
            // menu and help flags, and the caller decides what to show.
            2 -> WeeklyScreen(
                state,
                lesson,
                { menuOpen.value = true },
                { helpOpen.value = true },
                coinReceipt,
            )
            3 -> LibraryScreen(state, lesson)
            // Ordinals 4, 13 and 17 all use the same "LearningEntries" key but host different
            // pages: the learning page, the lesson page and the summary page.
            4 -> EntryHost("LearningEntries" to @Composable { LearningPage(state, lesson) })
            5 -> StoryScreen(state, lesson)
            6 -> {
                // When state.book is null this branch draws nothing. Otherwise a book whose stage
                // is COMPLETE gets the completion screen instead of the reader.
                state.book?.let { book ->
                    if (book.stage == Stage.COMPLETE) {
                        BookCompleteScreen(state, lesson)
                    } else {
                        BookScreen(state, lesson, onExit) { menuOpen.value = true }
                    }
                }
            }
            7 -> LessonScreen(state, lesson, onExit) { menuOpen.value = true }
            8 -> ListeningScreen(state, lesson) { menuOpen.value = true }
            9 -> WordSessionScreen(
                lesson.wordSession,
                null,
                { WordsTitle() },
                { menuOpen.value = true },
                { WordsContent(lesson) },
            )
            // Starting the due-word review is delegated to the controller through a function
            // reference.
            10 -> DueWordsScreen(lesson.wordSession, null, lesson::startDueWords, true)
            // The stage index is clamped to at least 1. For example, a stageIndex of 0 or -2 is
            // passed as 1, while 3 is passed unchanged.
            11 -> WordStageScreen(
                lesson.wordSession,
                stageIndexInCycle = if (state.stageIndex >= 1) state.stageIndex else 1,
            )
            // Only the quiz actions receive promptOpen, so they can raise the shared prompt
            // themselves.
            12 -> QuizScreen(
                lesson.quiz,
                null,
                { QuizTitle() },
                { menuOpen.value = true },
                onExit,
                { QuizActions(lesson, state, promptOpen) },
                { QuizFooter(lesson) },
            )
            13 -> EntryHost("LearningEntries" to @Composable { LessonPage(state, lesson) })
            14 -> {
                // Nothing is drawn unless a plan wizard exists. The change, save and close
                // callbacks are bound straight to the controller.
                state.planWizard?.let { wizard ->
                    PlanWizardScreen(
                        wizard,
                        lesson::changePlan,
                        lesson::savePlan,
                        { lesson.resetPlan() },
                        lesson::closePlan,
                        lesson::uiText,
                    )
                }
            }
            // Both ordinals share one dialogue screen.
            15, 16 -> {
                // The dialogue is read once, so the screen and its bottom controls work on the
                // same instance. A null result leaves this area empty.
                val dialogue = lesson.currentDialogue()
                dialogue?.let {
                    DialogueScreen(
                        dialogue,
                        { DialogueTitle() },
                        { menuOpen.value = true },
                        { DialogueContent(state, lesson) },
                        state.soundOn,
                        onExit,
                        bottomBar = { DialogueControls(dialogue, state, lesson, promptOpen, false) },
                    )
                }
            }
            17 -> EntryHost("LearningEntries" to @Composable { SummaryPage(state, lesson) })
            18 -> PracticeScreen(
                lesson.practice,
                { PracticeTitle() },
                { menuOpen.value = true },
                { PracticeContent(state, lesson) },
                state.soundOn,
                onExit,
            )
            else -> throw NoWhenBranchMatchedException()
        }

        // While a reader or learning screen is still loading, cover it with the loading overlay.
        val upgrading = state.loading &&
                (state.screen == Screen.READER || state.screen == Screen.LEARNING)
        // The overlay is drawn after the screen, and its paper background covers the screen
        // completely. The kind is "reader" for the reader screen and "book" for learning, and the
        // line count comes from the state.
        if (upgrading) LoadingOverlay(
            label("正在打开绘本…"),
            Modifier.fillMaxSize().background(paletteColor("paper")).testTag("global-loading"),
            kind = if (state.screen == Screen.READER) "reader" else "book",
            lineCount = state.loadingLines,
        )
        // The receipt layer is the last child, so it draws above both the screen and any loading
        // overlay.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            CoinReceiptLayer(coinReceipt, lesson)
        }
    }
}

/** The Tina panel over a dismissable scrim, sized to the available space. */
@Composable
fun BoxWithConstraintsScope.TinaOverlay(
    onDismiss: () -> Unit,
    chat: ChatSession,
    onSend: (String) -> Unit,
    ui: TinaUi,
    messages: TinaMessages,
    context: Context,
    picker: AttachmentPicker,
) {
    // For a 800×400 dp space, wide, shortLandscape and compact are all true. For 400×600 dp, only
    // compact is true, because the height is at least the width and no more than 600.
    val wide = maxWidth >= 560.dp && maxWidth > maxHeight
    val shortLandscape = maxWidth > maxHeight && maxHeight <= 420.dp
    val compact = shortLandscape || maxWidth <= maxHeight && maxHeight <= 600.dp
    // The sidebar takes 24% of the width, clamped between 164 and 220 dp. For example, 800 dp
    // gives 192 dp, 500 dp gives 164 dp and 1000 dp gives 220 dp.
    val sidebarWidth = (maxWidth * 0.24f).coerceIn(164.dp, 220.dp)
    // This scrim is placed before the panel, so it lies underneath it. It catches taps outside the
    // panel to dismiss, shows no ripple, and is hidden from accessibility services.
    Box(
        Modifier.matchParentSize()
            .clickable(interactionSource = null, indication = null, onClick = onDismiss)
            .clearAndSetSemantics { }
    )
    // Using the union, each side gets whichever is larger of the safe-drawing inset and 12 dp.
    Box(
        Modifier.fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.union(WindowInsets(12.dp, 12.dp, 12.dp, 12.dp))),
        contentAlignment = Alignment.Center,
    ) {
        // The panel fills the available space up to 920 dp wide (or 600 dp when not wide) and 780
        // dp tall, and is centred by the parent Box.
        Surface(
            modifier = Modifier.widthIn(max = if (wide) 920.dp else 600.dp)
                .fillMaxWidth()
                .heightIn(max = 780.dp)
                .fillMaxHeight(),
            shape = RoundedCornerShape(16.dp),
            color = paletteColor("panel"),
            contentColor = paletteColor("ink"),
        ) {
            // The layout flags computed above are passed through here, so the panel can switch to
            // a sidebar or a compact arrangement.
            TinaPanel(
                shortLandscape,
                chat,
                onSend,
                onDismiss,
                wide,
                ui,
                sidebarWidth,
                messages,
                context,
                picker,
                compact,
            )
        }
    }
}

/**
 * The theme colours are read here and passed into the body. The lesson key, retry and next
 * callbacks go only to the action section.
 */
@Composable
fun ColumnScope.GrammarReportContent(
    text: (String) -> String,
    report: GrammarReport,
    expanded: MutableState<Boolean>,
    onClose: () -> Unit,
    lessonKey: String,
    onRetry: () -> Unit,
    onNext: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    SheetSections(
        { GrammarReportHeader(text, report) },
        { GrammarReportBody(colors, report, text) },
        { GrammarReportActions(text, expanded, onClose, lessonKey, onRetry, onNext) },
    )
}

@Composable
fun ColumnScope.StageReviewContent(
    text: (String) -> String,
    plan: StagePlan,
    review: ReviewContext,
    finishedLessons: Set<Int>,
    onQuickReview: () -> Unit,
    onOpenBook: (ShelfBook) -> Unit,
    onItemAction: Function4<Any?, Any?, Any?, Any?, Unit>,
) {
    // The fixed description passes through the text lookup before it is shown.
    val description = text(
        "\u628a\u8fd9 3 \u672c\u4e66\u5404\u81ea\u8bfb\u4e00\u904d\uff0c\u518d\u505a\u4e00\u8f6e\u5355\u8bcd\u5feb\u95ee\u5feb\u7b54\uff0c\u8fd9\u6b21\u9636\u6bb5\u7ec3\u4e60\u5c31\u5b8c\u6210\u4e86\u3002"
    )
    Text(
        description,
        Modifier.fillMaxWidth().testTag("stage-description"),
        color = paletteColor("muted"),
    )
    // The column's test tag carries the review key, so each review's list can be found on its own.
    Column(
        Modifier.fillMaxWidth().testTag("stage-review:" + review.key),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (item in plan.items) {
            val book = item.book
            // Items without a book get a quick-review tag keyed by the review. Items with a book
            // are tagged by their lessonId.
            val tag = if (book == null) "stage-quick:" + review.key else "stage-reader:" + book.lessonId
            // An item stays open until its book is among the finished lessons.
            val pending = book == null || !finishedLessons.contains(book.lessonId)
            // An item without a book is always pending. Tapping it starts the quick review, while
            // tapping a book item opens that book.
            StageItemRow(
                item,
                tag,
                pending,
                { if (book == null) onQuickReview() else onOpenBook(book) },
                text,
                onItemAction,
            )
        }
    }
}

/**
 * The mode and the onSelect callback go to the header, which chooses the word mode. The body
 * renders the deck for that mode using the given colour scheme.
 */
@Composable
fun ColumnScope.WordSheetContent(
    text: (String) -> String,
    deck: WordDeck,
    mode: WordMode,
    onSelect: (Any?, Any?) -> Unit,
    colors: ColorScheme,
    title: String,
    onClose: () -> Unit,
) {
    SheetSections(
        { WordSheetHeader(text, deck, mode, onSelect) },
        { WordSheetBody(mode, deck, colors, text) },
        { WordSheetFooter(text, title, onClose) },
    )
}
