package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.IntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.composables.composeInline
import app.lesson2.BookReportState
import app.ui.RowStyle
import com.dalrenex.talk.core.BookDialogue
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.Option
import com.dalrenex.talk.core.Question
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.data.AccountOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/*
 * The small parts of the picture-book session that SessionActionHandler and ReadingResultContinuation
 * name: the read-aloud's start and session handlers, the recording lease, the callbacks of a choice
 * and a cloze answer, and the names the dispatcher reads the session's state by.
 */

/** The read-aloud's microphone-open step and its evaluation-session fetch (the recorder's two handlers). */
typealias RecordingStartHandler = OperationJob
typealias RecordingProgressHandler = SessionFetchCoroutine

/** The dispatcher's callbacks that apply a book state (kind 5 leaves an unsolved question, 6 renders a skip). */
typealias StateCallback = BookStateAction

/** The book session under the dispatcher's names: the book, the recording phase, the screen. */
val AppUi.bookState: BookState? get() = session
val AppUi.book: BookState? get() = session
val AppUi.phase: RecordingPhase get() = capture
val AppUi.mode: HomeMode get() = screen

/** The report is on its way (the book's last step saves it). */
val AppUi.reportLoading: Boolean get() = loading

/** The microphone may be used: a read-aloud starts at once instead of asking first. */
val AppUi.canRecord: Boolean get() = micReady

/** The account revision and owner, read through the word host under the dispatcher's name. */
val WordProgressRepo.revision: Long get() = viewModel.accountSession.revision
fun WordProgressRepo.owner(): AccountOwner = viewModel.accountSession.owner()

/** The book's transcript (the report's rows) under the dispatcher's names. */
fun BookReportState.isActive(): Boolean = isActiveTurn()
val BookReportState.stateId: String get() = turnId
val BookReportState.entries get() = turns
val BookReportState.goalIndex get() = wordCache
val BookReportState.goalCount: IntState get() = mutableIntStateOf(getTurnCount())
fun BookReportState.setGoalCount(count: Int) = setTurnCount(count)
fun BookReportState.addTyped(text: String, trackInput: Boolean) = sendUserText(text, trackInput)

/**
 * The read-aloud that owns the microphone: the control that started it ([owner], "id:revision"),
 * the account and the book it belongs to, and the job that records it. Only its owner may stop it.
 */
class RecordingLease(val owner: String, val account: AccountOwner, val bookId: String, val job: Job?)

/** A view-model action by number, for the task panel's default buttons (9: start the read-aloud). */
class ViewModelCall(private val viewModel: LearningViewModel, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        9 -> viewModel.startRecording()
        else -> Unit
    }
}

/**
 * Whether a reaction (praise or a retry cue) of a book step may still play: the step's operation is
 * current, the activity started and the book the one started at [startedAt].
 */
class ReactionCallback(
    private val startedAt: Long,
    private val viewModel: LearningViewModel,
    private val operation: Operation,
) : () -> Boolean {
    override fun invoke(): Boolean =
        viewModel.canApply(operation) && viewModel.isActive && startedAt == viewModel.bookGeneration
}

/**
 * After a right choice: waits for the praise ([reaction]) to end, then moves on from the solved
 * question while [operation] is still the book's step.
 */
@Suppress("UNUSED_PARAMETER")
fun PraiseThenAdvance(
    continuation: Continuation<*>?,
    viewModel: LearningViewModel,
    reaction: Job?,
    operation: Operation,
): suspend CoroutineScope.() -> Unit = {
    reaction?.join()
    delay(600)
    val current = viewModel.stateHolder.value.session
    if (current != null && viewModel.canApply(operation) && viewModel.sessionActive) viewModel.advance(current)
}

/** Records a quiz answer with the server (SubmitPracticeLambda) as a launch block. */
@Suppress("UNUSED_PARAMETER")
fun RecordAnswer(
    viewModel: LearningViewModel,
    question: Question,
    option: Option,
    next: BookState,
    current: BookState,
    owner: AccountOwner,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { SubmitPracticeLambda(viewModel, question, option, next, current, owner)(this) }

/** A right cloze answer: after a short pause it is submitted as the dialogue answer. */
@Suppress("UNUSED_PARAMETER")
fun ClozeAdvance(
    viewModel: LearningViewModel,
    operation: Operation,
    state: BookState,
    text: String,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    delay(600)
    if (viewModel.canApply(operation) && viewModel.sessionActive) {
        viewModel.clozeAnswer.value = ""
        viewModel.clozeCorrect.value = false
        viewModel.submitDialogue(state, text)
    }
}

/** Sends a chosen or typed reply (the dialogue's answer, or the redo of its better answer) while [operation] stays current. */
@Suppress("UNUSED_PARAMETER")
fun SendReply(
    viewModel: LearningViewModel,
    text: String,
    operation: Operation,
    startedAt: Long,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    try {
        val current = viewModel.stateHolder.value.session
        if (current != null && viewModel.canApply(operation) && startedAt == viewModel.bookGeneration) {
            if (current.stage == Stage.DIALOGUE) viewModel.submitDialogue(current, text)
            else viewModel.sendReply(current, null, text, operation, viewModel.accountSession.revision)
        }
    } finally {
        viewModel.updateState(viewModel.stateHolder.value.copy(awaitingReply = false))
    }
}

/** Which typed-answer path a stage takes (by Stage ordinal): 1 dialogue, 2 redo reply, 3 reading, 4 retry. */
object BookWhenMappings {
    @JvmField
    val stageBranch: IntArray = IntArray(Stage.values().size).also {
        it[Stage.DIALOGUE.ordinal] = 1
        it[Stage.DIALOGUE_REDO.ordinal] = 2
        it[Stage.READING.ordinal] = 3
        it[Stage.FEEDBACK.ordinal] = 4
    }
}

/** A chip row's content type by index: every chip is one type. */
@Suppress("UNUSED_PARAMETER")
class IndexedContentType(private val items: List<Any?>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = "chip"
}

/** One chip of a chip row: its text, highlighted when it is the selected one; a tap selects it. */
@Suppress("UNUSED_PARAMETER")
class ChipItem(
    private val items: List<Any?>,
    private val selected: Int?,
    private val style: RowStyle,
    private val onSelect: (Any?) -> Any?,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        composeInline(composer) {
            Text(
                text = items[index].toString(),
                color = if (index == selected) style.selectedText else style.text,
                modifier = Modifier
                    .background(if (index == selected) style.selected else style.background, RoundedCornerShape(style.radius.dp))
                    .clickable { onSelect(index) },
            )
        }
    }
}

/** A typed or recognised answer of the dialogue: judged by BookDialogue and applied as the book's turn. */
internal fun dialogueTurn(state: BookState, text: String, score: Int?) =
    BookDialogue.answer(state, text).copy(score = score)

/** The partial transcript of a recognised answer, shown while it is heard. */
class AsrUpdateHandler(private val viewModel: LearningViewModel, private val operation: Operation) : (String) -> Unit {
    override fun invoke(text: String) {
        if (viewModel.isCurrentOperation(operation)) viewModel.setUiState(viewModel.stateHolder.value.copy(partialText = text))
    }
}

/** Moves the book on from [state] through the session's rule for its stage. */
internal fun nextBookState(state: BookState): BookState = when (state.stage) {
    Stage.FEEDBACK -> BookSession.afterFeedback(state)
    Stage.DIALOGUE_REPLY -> BookSession.afterDialogue(state)
    else -> BookSession.proceed(state)
}

/**
 * The book's coach: the teacher's line on show ([state]) and the quiz feedback of the book's
 * questions (combos, praise, retry cues) through its BookQuizController.
 */
class BookCoach(private val viewModel: LearningViewModel) {
    val state = kotlinx.coroutines.flow.MutableStateFlow<com.dalrenex.talk.core.BookTeacherLine?>(null)

    val quiz by lazy {
        app.book.ui.BookQuizController(
            app.lifecycle2.ContextScope(viewModel.viewModelScope.coroutineContext),
            viewModel.praisePicker,
            SpeakTextCoroutine(viewModel),
        )
    }

    /** A new book (its key): combos and praise count from nothing. */
    fun remember(key: String) = quiz.setLabel(key)

    /**
     * Reacts to a pick: a right one grows the combo (bursts, praise), a wrong one resets it. A page
     * question counts as a review pick. The feedback plays while [isCurrent] holds and [guided].
     */
    @Suppress("UNUSED_PARAMETER")
    fun react(correct: Boolean, wrongBefore: Int, question: Boolean, language: String, guided: Boolean, order: Boolean, isCurrent: () -> Boolean) =
        quiz.launchSession(correct, wrongBefore, question, language, guided, order, isCurrent)

    /** The run of the book's picks (combo, when praise was last given). */
    val praise: com.dalrenex.talk.core.booklearning.BookQuizRun get() = quiz.quizRun
}

/** One scored read-aloud: records [target]'s reference and scores it over the session [fetch] opens. */
suspend fun app.map.interaction.VoiceClipManager.record(target: app.audio.Target, fetch: SessionFetchCoroutine, onStart: OperationJob) =
    executeSpeechRequest(target, fetch, onStart)

/** The word popup stops under the report's name: it closes. */
fun app.ixnevia.IxneViaController.stop() = close()

/**
 * The open book as the book screen's parts see it: its [state], the UI state it shows in, whether
 * it goes on ([isActive]) or handles an answer ([busy]), what its audio voices now ([highlight],
 * for the karaoke) and its transcript ([history]).
 */
class BookSession(
    val state: BookState,
    val ui: AppUi,
    val isActive: Boolean,
    val busy: Boolean,
    val highlight: sharing.BoxLayoutHelper,
    val history: List<app.lesson2.TranscriptRow>,
)

/** The read-aloud's phase for the record button below the book screen. */
val LocalRecordingPhase = androidx.compose.runtime.compositionLocalOf { RecordingPhase.IDLE }

/** The shop's state and outfits under the names the book report reads them by. */
fun app.shop.ui.ShopViewModel.json() = getState()
fun app.shop.ui.ShopViewModel.outfit(who: String) = getOutfit(who)

/** Whether a report row belongs to the book on show (rows of an earlier book are not). */
@Suppress("UNUSED_PARAMETER")
fun BookState.isCurrent(row: app.lesson2.TranscriptRow): Boolean = row.page == null || row.page in lesson.pages

/** The app's font family under the names the book's parts use. */
val fontWeights: androidx.compose.ui.text.font.FontFamily get() = appScreensFontWeights
val AppFontFamily: androidx.compose.ui.text.font.FontFamily get() = appScreensFontWeights
val ScoreFontFamily: androidx.compose.ui.text.font.FontFamily get() = appScreensFontWeights
