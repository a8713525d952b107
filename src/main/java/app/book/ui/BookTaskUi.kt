package app.book.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatLog
import app.h5ui.tokenColor
import app.lesson.BookSession
import app.lesson.HoldButton
import app.map.interaction.AvatarImage
import app.progress.ProgressState
import app.words.ui.dangerTextColor
import app.words.ui.successColor
import com.dalrenex.talk.core.BookDialogue
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.booklearning.BookLearningView
import com.dalrenex.talk.core.booklearning.BookPageToken
import com.dalrenex.talk.core.booklearning.BookPageView
import com.dalrenex.talk.core.booklearning.BookQuizOption
import com.dalrenex.talk.core.booklearning.BookReadView

/*
 * The book screen's small parts: the tutor column (chat and task), the task cards (the read panel,
 * the teacher's line, the question and its options), the record button and the page's word
 * tokens. The tasks they hand on go through [LocalBookTasks] to the session's dispatcher.
 */

/** The book session's dispatcher (SessionActionHandler kind 1) for the parts below the book screen. */
val LocalBookTasks = compositionLocalOf<(BookTask) -> Unit> { {} }

/** The earlier page the learner browses back to (0: the current page). */
val LocalBrowsedPage = compositionLocalOf { 0 }

/** A word token as a tap hands it on. */
typealias KeywordToken = BookPageToken

/** The line a tap on a book line hands on. */
typealias BookLine = com.dalrenex.talk.core.booklearning.BookPageLine

/** The colour scheme's secondary text colour (onSurfaceVariant) under the cards' name. */
val androidx.compose.material3.ColorScheme.s: Color get() = onSurfaceVariant

/** Text with Chinese characters in it (set smaller than English). */
fun String.containsChinese(): Boolean = any { it.code in 0x4e00..0x9fff }

/** A card's header: its badge, step label and status tip, on an accent stripe. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TitledInfo(text: String, label: String, tip: String, iconHtml: String, accent: Color, soft: Color, tipColor: Color) {
    Row(
        modifier = Modifier.fillMaxWidth().background(soft, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(10.dp).background(accent, CircleShape))
        Text(text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
        if (tip.isNotEmpty()) Text(tip, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = tipColor)
    }
}

/** One answer option of a question: its text (or picture), marked right or wrong once picked. */
@Composable
fun QuizOptionItem(item: BookQuizOption, onSelect: (BookQuizOption) -> Unit, modifier: Modifier, centered: Boolean, scene: Boolean) {
    val colors = MaterialTheme.colorScheme
    val border = when {
        item.right -> successColor()
        item.wrong -> dangerTextColor()
        else -> colors.outlineVariant
    }
    Column(
        modifier = modifier
            .testTag("quiz-option-${item.option.id}")
            .semantics { stateDescription = if (item.right) "right" else if (item.wrong) "wrong" else "" }
            .border(2.dp, border, RoundedCornerShape(14.dp))
            .clickable(enabled = !item.disabled, role = Role.Button) { onSelect(item) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        if (scene && item.picture != null) AvatarImage(item.picture, Modifier.size(96.dp), androidx.compose.ui.layout.ContentScale.Fit, null)
        if (item.showText) {
            Text(
                item.option.text,
                fontSize = if (item.option.text.containsChinese()) 18.sp else 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
            )
        }
    }
}

/** The cards of the dialogue tasks. */
object BookQuizComponents {
    /** A task's header: title, subtitle and how long it has been open. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun TaskHeader(title: String, subtitle: String, extra: String, icon: String, elapsed: Long, accent: Color) =
        TitledInfo(title, subtitle, extra, icon, accent, accent.copy(alpha = 0.2f), MaterialTheme.colorScheme.onSurface)

    /** A choice card (a cloze chip). */
    @Composable
    fun OptionCard(option: BookQuizOption, onClick: () -> Unit, modifier: Modifier, scene: Boolean) =
        QuizOptionItem(option, { onClick() }, modifier, true, scene)

    /** The better way to say the answer, to read it aloud ([isExample]: it is the page's example). */
    @Composable
    fun BetterAnswerCard(better: String, isExample: Boolean, onClick: () -> Unit, text: (String) -> Any?, enabled: Boolean) {
        Column(
            Modifier.fillMaxWidth().border(2.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(14.dp))
                .clickable(enabled = enabled) { onClick() }.padding(12.dp),
        ) {
            Text(text(if (isExample) "照着例句说" else "可以这样说").toString(), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(better, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** The teacher's line: its main text and, when shown, the other language under it; a tap replays it. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TeacherLineCard(
    line: BookTeacherLine,
    mode: String,
    subtitles: Boolean,
    stringResolver: (String) -> String,
    labelResolver: (String) -> String,
    modifier: Modifier,
    onReplay: (BookTeacherLine, String, Boolean, (String) -> String, (String) -> String) -> Unit,
    wordAction: () -> Unit,
) {
    Column(
        modifier.fillMaxWidth().testTag("book-teacher-line")
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(14.dp, 14.dp, 14.dp, 5.dp))
            .clickable(enabled = line.replay) { onReplay(line, mode, subtitles, stringResolver, labelResolver) }
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(line.main, fontSize = 20.sp, fontWeight = FontWeight.Medium)
        if (subtitles && line.sub.isNotEmpty()) Text(line.sub, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The key of a word card: the word in the card's mode. */
fun wordKey(word: Word, mode: String): String = "${word.en.lowercase()}:$mode"

/** A new word of the page: the word and its meaning over the card's own content. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun BookWordCard(
    state: BookState,
    word: Word,
    expanded: Boolean,
    key: String,
    stringResolver: (String) -> String,
    labelResolver: (String) -> String,
    picture: String?,
    compact: Boolean,
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxWidth().testTag("book-word-$key").border(2.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(14.dp)).padding(12.dp)) {
        Text(word.en, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        if (expanded && word.zh.isNotEmpty()) Text(word.zh, fontSize = 18.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        content()
    }
}

/**
 * The read panel: the sentence (or page) to read, its meaning, where the reading stands (cue and
 * turn) and, after a scored reading, its stars and what to mend.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TelbeVoModeCard(
    readView: BookReadView,
    hideContent: Boolean,
    reading: Boolean,
    stringResolver: (String) -> String,
    labelResolver: (String) -> String,
    modifier: Modifier,
) {
    Column(
        modifier.fillMaxWidth().testTag("book-read-panel").semantics { stateDescription = readView.phase }
            .border(2.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(16.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(labelResolver(readView.turnLabel), fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(readView.promptStep, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (!hideContent) {
            Text(readView.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            if (readView.meaning.isNotEmpty()) Text(readView.meaning, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        readView.stars?.let { stars -> Text("★".repeat(stars) + "☆".repeat(3 - stars), color = Color(0xFFE5A500), fontSize = 20.sp) }
        if (readView.status.isNotEmpty()) Text(labelResolver(readView.status), color = if (readView.phase == "pass") successColor() else dangerTextColor(), fontSize = 16.sp)
    }
}

/** A bubble around the learner's speaking step; [visible] pulses it while it waits. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SpeakingBubble(visible: Boolean, cornerRadius: Float, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(cornerRadius.dp)).padding(10.dp)) {
        content()
    }
}

/** What the learner does now: the step's label, and the retry or skip offered after a failed reading. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun BookSpeakingContent(
    state: BookState,
    stringResolver: (String) -> String,
    labelResolver: (String) -> String,
    mode: String,
    hintKey: String,
    showWordHint: Boolean,
    showRetry: Boolean,
    showReplay: Boolean,
    label: String,
    isRecording: Boolean,
) {
    val tasks = LocalBookTasks.current
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(labelResolver(label), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (showReplay) ActionChip(labelResolver("听原声"), "book-replay") {
                tasks(Original(state.progress.page, state.progress.perSent, "original", state.progress.readIdx, state.reference))
            }
            if (showRetry) ActionChip(labelResolver(BookLearningView.read(state, true, false).skipLabel), "book-skip") { tasks(SkipAction) }
        }
    }
}

/** A small labelled button of the task panel. */
@Composable
internal fun ActionChip(label: String, tag: String, onClick: () -> Unit) {
    Text(
        label,
        modifier = Modifier.testTag(tag).border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(999.dp))
            .clickable(role = Role.Button) { onClick() }.padding(horizontal = 12.dp, vertical = 6.dp),
        fontSize = 16.sp,
    )
}

/**
 * Hold to read: the read-aloud of the book's current step. Holding starts it (a Record task for
 * this state's revision), releasing stops it and sends it to be scored; a cancelled hold drops it.
 * A tap does the same in two steps (start, then stop).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun RecordButton(state: BookState, stringResolver: (String) -> String, labelResolver: (String) -> String) {
    val tasks = LocalBookTasks.current
    val owner = state.id + ":" + state.revision
    val phase = app.lesson.LocalRecordingPhase.current
    val busy = phase == app.lesson.RecordingPhase.JUDGING
    val recording = phase == app.lesson.RecordingPhase.PREPARING || phase == app.lesson.RecordingPhase.RECORDING
    HoldButton(
        labelResolver(if (recording) "松开结束" else if (busy) "正在评分" else "按住跟读"),
        busy,
        recording,
        owner,
        Modifier.testTag("book-record"),
        { tasks(if (recording) StopRecording(owner) else Record(owner)) },
        { tasks(Record(owner)) },
        { tasks(StopRecording(owner)) },
        true,
        { tasks(CancelRecordingAction(owner)) },
    )
}

/** A word of the page line, marked (bad, miss) from the last reading and tappable to look it up. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun HighlightedText(
    text: String,
    onWordClick: (KeywordToken) -> Unit,
    style: TextStyle,
    highlights: List<String?>,
    termWords: Set<String> = emptySet(),
    clickable: Boolean,
    splitIndex: Int,
) {
    val words = text.split(" ")
    words.forEachIndexed { index, word ->
        val bare = word.lowercase().replace(Regex("[^a-z']"), "")
        val mark = highlights.getOrNull(index)
        Text(
            word + if (index < words.lastIndex) " " else "",
            style = style.copy(
                color = when (mark) {
                    "miss" -> dangerTextColor()
                    "bad" -> Color(0xFFE5A500)
                    else -> style.color
                },
                fontWeight = if (bare in termWords || splitIndex > 0) FontWeight.Bold else style.fontWeight,
                textDecoration = if (mark != null) TextDecoration.Underline else null,
            ),
            modifier = if (clickable && bare.isNotEmpty()) Modifier.clickable { onWordClick(BookPageToken(word, bare, false, "", bare in termWords, mark)) } else Modifier,
        )
    }
}

/** The blank of a hidden word: a line to write it on. */
@Composable
fun BookAlphabetOverline(modifier: Modifier) {
    val color = MaterialTheme.colorScheme.outline
    Box(modifier.drawBehind { drawRect(color, topLeft = androidx.compose.ui.geometry.Offset(0f, size.height - 2.dp.toPx()), size = androidx.compose.ui.geometry.Size(size.width, 2.dp.toPx())) })
}

/**
 * One book page: its picture, then its lines (BookPageBody), with the caller's [side] content
 * (the page's footer) after them. A tapped word goes to [onWordTap] as its place among the page's
 * words.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun BookPageLayout(
    state: BookState,
    pageView: BookPageView,
    readView: BookReadView,
    chinese: Boolean,
    compact: Boolean,
    scale: Float,
    phase: String,
    fullPage: Boolean,
    theme: String,
    onWordTap: (Int) -> Unit,
    modifier: Modifier,
    hideTags: Boolean,
    onLineTap: (Int) -> Unit,
    showFundamental: Boolean,
    source: sharing.BoxLayoutHelper,
    side: @Composable () -> Unit,
) {
    val heights = remember(pageView.page) { androidx.compose.runtime.mutableStateMapOf<Int, Int>() }
    val scroll = rememberScrollState()
    val density = androidx.compose.ui.platform.LocalDensity.current
    Column(modifier.testTag("book-page-${pageView.page}"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.lesson.pages.getOrNull(pageView.page - 1)?.image?.let { image ->
            AvatarImage(image, Modifier.fillMaxWidth().heightIn(max = 220.dp), androidx.compose.ui.layout.ContentScale.Fit, null)
        }
        BookPageBody(
            pageView, source, state, !pageView.browsing, heights,
            maxOf(0, state.progress.readIdx), scroll, density, density, compact, state.stage == Stage.COMPLETE, hideTags,
            (22 * scale).toInt(), { it }, readView, "", { line -> onLineTap(line.index) }, chinese,
            { token -> onWordTap(pageView.lines.flatMap { it.tokens }.indexOfFirst { it.bare == token.bare }) },
        )
        side()
    }
}

/** The tutor's line history: the teacher's lines of the book, the latest last. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TutorChat(
    session: BookSession,
    chat: ChatLog,
    pageType: String,
    onSend: (Any?) -> Unit,
    onWordTap: (Any?) -> Unit,
    onWordLongPress: (Any?) -> Unit,
    modifier: Modifier,
    pad: androidx.compose.ui.unit.Dp,
    header: @Composable () -> Unit,
    onAnswer: (Any?, Any?, Any?) -> Unit,
    onDismiss: () -> Unit,
) {
    val scroll = chat.scroll
    val seen = remember { mutableIntStateOf(0) }
    val viewport = remember { mutableIntStateOf(0) }
    LaunchedEffect(chat.messages.size) { AutoScrollCoroutine(null, null, scroll, 0, null, chat, viewport, seen)(this) }
    Column(modifier.testTag("book-chat").verticalScroll(scroll).padding(horizontal = pad), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        chat.messages.forEach { line ->
            TeacherLineCard(line, pageType, false, { it }, { it }, Modifier, { replayed, _, _, _, _ -> onSend(TeacherLine(replayed)) }, {})
        }
    }
}

/**
 * The tutor's task for the book's step: the read panel with the record button, a question with
 * its options, or a continue button once a step is done.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun TutorTask(
    session: BookSession,
    chat: ChatLog,
    readView: BookReadView,
    browsing: Boolean,
    wide: Boolean,
    pageType: String,
    onSend: (Any?) -> Unit,
    onWordTap: (Any?) -> Unit,
    onWordLongPress: (Any?) -> Unit,
    listening: Boolean,
    transcript: String,
    speaking: Boolean,
    prompt: String,
    incognito: Boolean,
    muted: Boolean,
    fontScale: Float,
    width: androidx.compose.ui.unit.Dp,
    pad: androidx.compose.ui.unit.Dp,
    header: @Composable () -> Unit,
    onAnswer: (Any?, Any?, Any?) -> Unit,
    landscape: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    val state = session.state
    val colors = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth().testTag("book-task").padding(horizontal = pad, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val quiz = BookLearningView.quiz(state)
        when {
            browsing -> ActionChip(BookLearningView.page(state).returnLabel, "book-return") { ProgressAction(onSend, state, 0)() }
            quiz != null -> {
                QuizTaskContent({ it }, quiz, colors.primary, colors, {}, !session.busy) { picked -> onSend(ChooseOptionAction(picked.option)) }
                    .invoke(this)
                if (quiz.solved || quiz.revealed) ActionChip(quiz.primary, "book-continue") { onSend(ContinueAction) }
            }
            state.stage == Stage.DIALOGUE || state.stage == Stage.DIALOGUE_REDO -> {
                // The page's question: its answer chips or its better answer, and the read-aloud of
                // the example answer.
                state.teacherLine?.let { line -> TeacherLineCard(line, pageType, session.ui.chinese, { it }, { it }, Modifier, { replayed, _, _, _, _ -> onSend(TeacherLine(replayed)) }, {}) }
                BookDialogue.question(state)?.takeIf { state.stage == Stage.DIALOGUE }?.let { question ->
                    TaskFrameContent({ it }, question.kind in setOf("yesno", "cloze"), state, 0L, question, pageType, { task -> onSend(task) }, !session.busy, "", false)
                        .invoke(this)
                }
                Text("照着例句说：" + state.reference, fontSize = 18.sp, modifier = Modifier.testTag("book-dialogue-example"))
                RecordButton(state, { it }, { it })
            }
            state.stage == Stage.DIALOGUE_REPLY -> state.teacherLine?.let { line ->
                TeacherLineCard(line, pageType, session.ui.chinese, { it }, { it }, Modifier, { replayed, _, _, _, _ -> onSend(TeacherLine(replayed)) }, {})
            }
            state.stage == Stage.COMPLETE -> Unit
            else -> BookReadingContent(
                hideContent = false,
                history = session.history,
                dimmed = session.busy,
                config = session.ui,
                state = state,
                showReadView = readView.active,
                readView = readView,
                mode = pageType,
                stringResolver = { it },
                labelResolver = { it },
                showSpeaking = readView.active && readView.phase in setOf("ready", "retry", "preparing", "recording", "judging"),
                speakingText = readView.turnLabel,
                showAnimation = speaking,
                bubbleRadius = 14f,
                showControls = readView.active,
                showHint = readView.hint.isNotEmpty(),
                colors = colors,
                teacherLineFlag = { session.ui.chinese },
                teacherLineAction = { line, _, _, _, _ -> onSend(TeacherLine(line)) },
                wordAction = {},
                wordContent = {},
                hintKey = readView.phase,
                showWordHint = false,
                showRetry = readView.canSkip,
                showReplay = readView.phase in setOf("ready", "retry"),
                label = readView.turnLabel,
                isRecording = readView.phase == "recording",
                showRecordButton = readView.phase in setOf("ready", "retry", "preparing", "recording", "judging"),
            )
        }
    }
}

/** The book's progress bar: pages read of the book's pages. */
@Composable
fun LearningProgress(progress: Int, progressState: ProgressState, state: BookState) {
    val total = state.lesson.pages.size
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag("book-progress")
            .semantics { contentDescription = "$progress / $total" },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(Modifier.weight(1f).size(height = 8.dp, width = 1.dp).background(progressState.track, RoundedCornerShape(4.dp))) {
            Box(Modifier.fillMaxWidth((progress.toFloat() / total.coerceAtLeast(1)).coerceIn(0f, 1f)).size(height = 8.dp, width = 1.dp).background(progressState.fill, RoundedCornerShape(4.dp)))
        }
        Text("第 ${state.progress.page} / $total 页", fontSize = 14.sp)
    }
}

/** The tutor column's edge: a line between it and the page, in the progress colour. */
fun drawProgressEdge(scope: DrawScope, progressState: ProgressState): Any? {
    scope.drawRect(progressState.track, size = androidx.compose.ui.geometry.Size(1.dp.value * scope.density, scope.size.height))
    return null
}
