/*
 * Composes the book-learning screens. BookScreen picks the reader or the report by the view
 * model's report flag, and through composition locals provides the task dispatcher, the recording
 * phase and the browsed page to everything drawn under it. Book parts send their tasks through
 * LocalBookTasks instead of calling the view model, so a task raised in the top bar, the page
 * layout or the report reaches the same SessionActionHandler. BookReader builds the page and read
 * views from the session state and passes them, with a chat log of teacher lines, to
 * bookScreenLayout. The report composables read the report view held by viewModel.bookReport and
 * draw nothing while it is null.
 */
package app.lesson

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.book.ui.ExitAction
import app.book.ui.LocalBookTasks
import app.book.ui.TeacherLine
import app.book.ui.bookScreenLayout
import app.chat.ChatLog
import app.layout.ScreenMetrics
import app.lesson2.BookReportState
import app.lesson2.FixListSection
import app.lesson2.WordChipsRow
import app.progress.ProgressState
import app.settings.ReaderSettings
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.booklearning.BookLearningView
import com.dalrenex.talk.core.bookreport.BookReportView
import com.dalrenex.talk.core.wardrobe.Outfit
import kotlinx.coroutines.flow.StateFlow

/**
 * The LEARNING screen: the open book's reader, or its report once the book is finished. The
 * tasks of the book's parts go to the session's dispatcher (SessionActionHandler kind 1, with the
 * microphone asked for before a read-aloud when it is not allowed yet, and leaving the book as its
 * exit); the record button sees the read-aloud's phase.
 */
@Composable
fun BookScreen(screen: AppUi, viewModel: LearningViewModel, requestMicrophone: (() -> Unit) -> Unit) {
    // Remembered per view model and per screen.draft: a new draft builds a new dispatcher,
    // otherwise the same one survives recompositions. Its microphone lambda goes through
    // requestMicrophone before starting the recording.
    val dispatcher = remember(viewModel, screen.draft) {
        SessionActionHandler(viewModel, { requestMicrophone { viewModel.startRecording() } }, screen, { viewModel.exitCurrentSession() }, 1)
    }
    // The flag is read once per composition; the test tag and the branch below both follow this
    // one value.
    val reportShown = viewModel.bookReport.isReportShown.value
    // The locals wrap both branches, so the reader and the report reach the same dispatcher,
    // recording phase and browsed page.
    CompositionLocalProvider(
        LocalBookTasks provides { task -> dispatcher(task) },
        LocalRecordingPhase provides screen.capture,
        app.book.ui.LocalBrowsedPage provides viewModel.pager.page.intValue,
    ) {
        Box(Modifier.fillMaxSize().testTag(if (reportShown) "screen-book-report" else "screen-learning")) {
            if (reportShown) {
                BookReportScreen(screen, viewModel)
            } else {
                // The reader leaves through exitCurrentSession and gets an empty trailing lambda.
                BookReaderScreen(screen, viewModel, viewModel::exitCurrentSession) { }
            }
        }
    }
}

/** A value of the view model that the book screen reads when it draws. */
class BookValue<T>(private val read: () -> T) {
    /**
     * read() runs on every access and nothing is cached, so each read sees the view model's value
     * at that moment.
     */
    val value: T get() = read()
}

/**
 * The open book's screen: the teacher's bar, then the page and the tutor (bookScreenLayout), then
 * the page's footer. [pageText] is the page's text, [teacherLine] the teacher's line on show; the
 * book's audio events ([playerEvents]) light the line the model reading voices.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun BookReader(
    screen: AppUi,
    reader: ReaderSettings,
    pageText: String,
    onTeacherReady: () -> Unit,
    onFinish: (Boolean) -> Unit,
    uiText: (String) -> String,
    overlay: (@Composable () -> Unit)?,
    canSpeak: Boolean,
    teacherLine: BookTeacherLine?,
    canRecord: Boolean,
    asked: String,
    listening: Boolean,
    recording: Boolean,
    teacherBar: @Composable () -> Unit,
    pageFooter: @Composable () -> Unit,
    playerEvents: StateFlow<String?>,
    onReplayPage: () -> Unit,
) {
    // Without a session nothing is drawn.
    val state = screen.session ?: return
    val tasks = LocalBookTasks.current
    // The latest audio event; null means nothing is playing, which the rest of this method relies
    // on.
    val playing by playerEvents.collectAsState()
    val browsed = app.book.ui.LocalBrowsedPage.current
    // A browsed page above 0 overrides the progress page: browsed 2 with progress at page 5 shows
    // page 2, while 0 shows page 5.
    val pageView = BookLearningView.page(state, if (browsed > 0) browsed else state.progress.page)
    // The capture phase reaches the read view as its lowercased enum name.
    val readView = BookLearningView.read(state, canRecord, screen.typing, screen.capture.name.lowercase())
    // Remembered per session id, so a new session starts with an empty chat log; within one
    // session the list only grows.
    val lines = remember(state.id) { mutableListOf<BookTeacherLine>() }
    // A line is appended only when it differs from the last one, so recomposing with the same line
    // does not repeat it; a line equal to an earlier, non-last entry is added again.
    if (teacherLine != null && lines.lastOrNull() != teacherLine) lines += teacherLine
    // A line that has stopped playing has been spoken: the page shows it from now on.
    if (teacherLine != null && playing == null) androidx.compose.runtime.SideEffect { onTeacherReady() }
    // Both the enabled and busy flags come from screen.busy. The helper pairs the playing event
    // with the English of the current lines of BookLearningView.page(state), called without the
    // browsed page, unlike pageView above.
    val session = BookSession(
        state, screen, !screen.busy, screen.busy,
        sharing.BoxLayoutHelper(playing, BookLearningView.page(state).lines.filter { it.current }.map { it.sentence.en }),
        reader.transcript,
    )
    val colors = MaterialTheme.colorScheme
    val chatScroll = rememberScrollState()
    val configuration = LocalConfiguration.current
    Column(Modifier.fillMaxSize()) {
        teacherBar()
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            // The page index is passed zero-based (progress page 3 becomes 2). The word callback
            // forwards only String words, as IxneVia tasks; the task callback forwards only
            // BookTask values; the exit sends ExitAction; playing != null tells the layout that
            // audio is playing.
            bookScreenLayout(
                ScreenMetrics(configuration.screenWidthDp.toFloat(), configuration.screenHeightDp.toFloat()),
                ProgressState(colors.outlineVariant, colors.primary),
                state.progress.page - 1,
                state,
                pageView,
                readView,
                session,
                "page",
                { word -> (word as? String)?.let { tasks(app.book.ui.IxneVia(it)) } },
                { },
                reader,
                { },
                ChatLog(lines, chatScroll),
                { task -> (task as? app.book.ui.BookTask)?.let(tasks) },
                { _, _, _ -> },
                { tasks(ExitAction) },
                listening,
                screen.partialText,
                playing != null,
                asked,
                false,
                !canSpeak,
                reader.scale,
            )
        }
        // Drawn after the weighted box, so the footer stays at the bottom and the page takes the
        // height between bar and footer.
        pageFooter()
    }
}

/** The book screen's top bar: back out of the book, the book's title and the teacher's replay. */
@Composable
fun BookTeacherBar(viewModel: LearningViewModel) {
    // Reads the session from the view model's state holder, not from a passed AppUi; with no
    // session the bar is not drawn.
    val state = viewModel.stateHolder.collectAsState().value.session ?: return
    val tasks = LocalBookTasks.current
    val line = viewModel.teacherLine.collectAsState().value
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Back goes through the same ExitAction task as the layout's exit, so both leave the book
        // one way.
        Text("‹", fontSize = 26.sp, modifier = Modifier.testTag("book-back").clickable(role = Role.Button) { tasks(ExitAction) }.padding(6.dp))
        Text(state.lesson.title, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        // Replay shows only while the current teacher line has its replay flag set; tapping sends
        // that line back as a TeacherLine task.
        if (line != null && line.replay) {
            Text(viewModel.uiText("再听一遍"), modifier = Modifier.testTag("book-teacher-replay").clickable(role = Role.Button) { tasks(TeacherLine(line)) }.padding(6.dp))
        }
    }
}

/** The page's footer: its place in the book and the page the learner browses back to. */
@Composable
fun BookPageFooter(state: com.dalrenex.talk.core.BookState, viewModel: LearningViewModel) {
    // Counts from the progress page, not the browsed one. The numbers are filled in before uiText
    // sees the string, e.g. page 3 of 12 gives "第 3 / 12 页".
    Text(
        viewModel.uiText("第 ${state.progress.page} / ${state.lesson.pages.size} 页"),
        modifier = Modifier.fillMaxWidth().padding(8.dp).testTag("book-page-number"),
        fontSize = 14.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** The hold-to-read pill: its label, marked while held or recording, dimmed while busy. */
@Composable
internal fun HoldPill(label: String, busy: Boolean, selected: Boolean, holding: Boolean, modifier: Modifier, showHint: Boolean) {
    // Holding or selected wins over busy, and busy over idle; the state description and background
    // colour follow the same order, so what accessibility reports matches what is drawn.
    val colors = MaterialTheme.colorScheme
    Text(
        label,
        modifier = modifier
            .semantics { stateDescription = if (holding || selected) "recording" else if (busy) "busy" else "idle" }
            .background(if (holding || selected) colors.error else if (busy) colors.outlineVariant else colors.primary, RoundedCornerShape(999.dp))
            .padding(horizontal = 28.dp, vertical = 14.dp),
        color = colors.onPrimary,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
    )
}

/** The report's transcript: the teacher's closing line, to hear again. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun BookReportTranscript(
    report: BookReportState,
    onReplay: () -> Unit,
    isCurrent: (app.lesson2.TranscriptRow) -> Boolean,
    loading: Boolean,
    uiText: (String) -> String,
    teacher: @Composable () -> Unit,
    overlay: (@Composable () -> Unit)?,
    onTeacherReady: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        teacher()
        // Keeps only turns that pass isCurrent and are of kind "user" or "goal", in their original
        // order.
        report.turns.filter(isCurrent).filter { it.kind == "user" || it.kind == "goal" }.forEach { row ->
            Text(row.text, fontSize = 16.sp)
        }
        // The replay button is drawn whatever the filtered list holds, even when it is empty.
        Text(uiText("再听一遍"), modifier = Modifier.clickable(role = Role.Button) { onReplay() }.padding(4.dp), color = MaterialTheme.colorScheme.secondary)
    }
}

/** The report's teacher: her closing line. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun BookReportTeacher(viewModel: LearningViewModel, outfit: Outfit) {
    // Without a teacher line nothing is drawn.
    val line = viewModel.teacherLine.collectAsState().value ?: return
    Text(line.main, fontSize = 18.sp, modifier = Modifier.testTag("book-report-teacher"))
}

/**
 * The report card: stars and title, the book and minutes, sentences spoken and the quiz score, the
 * teacher's last fixes, the words used and the words to learn; [actions] under it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun BookReportFrame(report: BookReportState, uiText: (String) -> String, actions: @Composable () -> Unit) {
    // While the report view is still null the whole card, including the actions, is left out.
    val view: BookReportView = report.reportState.value ?: return
    val colors = MaterialTheme.colorScheme
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp).testTag("book-report")
            .semantics { stateDescription = "${view.stars}" },
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Filled stars then empty ones out of three, e.g. 2 stars gives "★★☆"; view.stars is
        // expected in 0..3, since String.repeat rejects a negative count.
        Text("★".repeat(view.stars) + "☆".repeat(3 - view.stars), fontSize = 34.sp, color = androidx.compose.ui.graphics.Color(0xFFE5A500), modifier = Modifier.testTag("book-report-stars"))
        Text(uiText(view.title), fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(uiText(view.subtitle), fontSize = 16.sp, color = colors.onSurfaceVariant)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(uiText("开口 ${view.spoken} 句"), modifier = Modifier.testTag("book-report-spoken"))
            Text(uiText("约 ${view.minutes} 分钟"))
            // The quiz score shows only when the book had quiz questions (quizTotal above 0).
            if (view.quizTotal > 0) Text(uiText("小练习 ${view.quizRight} / ${view.quizTotal}"), modifier = Modifier.testTag("book-report-quiz"))
        }
        Text(uiText("老师帮你改的句子"), fontWeight = FontWeight.Bold)
        // FixListSection returns a column-scoped block, invoked here with this Column as receiver;
        // its heading above is drawn whether or not there are fixes.
        Column { FixListSection(view, uiText, colors, colors.primary).invoke(this) }
        if (view.used.isNotEmpty()) {
            Text(uiText("你用上的词"), fontWeight = FontWeight.Bold)
            // The flag marks the chips as used words; the unused list below holds entries mapped
            // to their English text and passes false.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { WordChipsRow(view.used, true, colors, 0).invoke(this) }
        }
        if (view.unused.isNotEmpty()) {
            Text(uiText("还没用上的词"), fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { WordChipsRow(view.unused.map { it.en }, false, colors, 0).invoke(this) }
        }
        actions()
    }
}

/** The report's buttons: learn the book's words (its word session) and back to the map or home. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun BookReportActions(state: com.dalrenex.talk.core.BookState, screen: AppUi, viewModel: LearningViewModel, input: InputState, compact: Boolean) {
    // Reads the report from viewModel.bookReport, not from a passed report state, and draws no
    // buttons while it is null.
    val view = viewModel.bookReport.reportState.value ?: return
    val colors = MaterialTheme.colorScheme
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The words button appears only when the view carries a label for it.
        view.wordButton?.let { label ->
            Text(
                viewModel.uiText(label),
                modifier = Modifier.fillMaxWidth().testTag("book-report-words").border(2.dp, colors.primary, RoundedCornerShape(14.dp))
                    .clickable(role = Role.Button) { viewModel.learnReportWords() }.padding(12.dp),
                color = colors.primary,
                fontWeight = FontWeight.Bold,
            )
        }
        // The back button's label comes from the view; tapping it calls submitAnswer on the report
        // state.
        Text(
            viewModel.uiText(view.backLabel),
            modifier = Modifier.fillMaxWidth().testTag("book-report-back").background(colors.primary, RoundedCornerShape(14.dp))
                .clickable(role = Role.Button) { viewModel.bookReport.submitAnswer() }.padding(12.dp),
            color = colors.onPrimary,
            fontWeight = FontWeight.Bold,
        )
    }
}
