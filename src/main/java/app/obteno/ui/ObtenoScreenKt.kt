/*
 * Builds the Compose UI for an obteno learning session from the state held in an ObtenoSession,
 * which every screen-level composable reads and whose methods receive each button, audio and input
 * callback. FeatureContent installs the app's translator, and LearningContent then lays out a
 * header, a timeline pane and a task pane. The wide two-pane row is used only when the viewport is
 * wide and the stage is not LOOKBACK; otherwise a SlotLayout is used. TaskContent and TaskLayout
 * stack the quiz panel, group-start row, scrolling read card and bottom action rows, each gated on
 * the current stage, quiz and read. ReadContent draws the read card and its chunk, group or word
 * views, and the report screen is added only in the REPORT stage.
 */
package app.obteno.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.obteno.PhonGroup
import com.dalrenex.talk.core.obteno.PhonQuiz
import com.dalrenex.talk.core.obteno.PhonRead
import com.dalrenex.talk.core.obteno.PhonReadMode
import com.dalrenex.talk.core.obteno.PhonTask
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.obteno.PhonWord
import app.content.ProvideTranslator
import app.content.RemoteImage
import app.content.translate
import app.h5ui.H5ThemeColors
import app.h5ui.PlayerControls
import app.h5ui.Viewport
import app.h5ui.ViewportUtils
import app.lesson.LoadingView
import app.lesson.TaskTimeline
import app.main.Screen
import app.ui.anim.SlideTransition
import app.ui.host.AudioPlayer
import app.ui.host.ContentPane
import app.ui.host.LocalAudio
import app.ui.host.SlotLayout
import app.words.ui.ProgressHeader
import app.words.ui.ReportScreen
import app.words.ui.TalkComposables

/* =======================================================================
   Shared components
   ======================================================================= */

/** Accent colour used for target letters and hints; brighter on dark surfaces. */
@Composable
fun accentColor(): Color =
    Color(if (isDarkSurface()) 0xFFFF4B4B else 0xFFE5383D)

/** True when the theme surface is dark (luminance below one half). */
@Composable
fun isDarkSurface(): Boolean =
    MaterialTheme.colorScheme.surface.luminance() < 0.5f

/** Obteno button; the label is translated before it is shown. */
@Composable
fun ObtenoButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, outline: Boolean = true, enabled: Boolean = true) {
    // The outline flag is passed on as outlined, and only the visible label goes through
    // translate; the click, modifier and enabled state pass through unchanged.
    TalkComposables.reviewButton(text = translate(text), onClick = onClick, modifier = modifier, enabled = enabled, outlined = outline)
}

/** Bordered card column that hosts quiz and group content. */
@Composable
internal fun ObtenoPanel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The border is applied before the padding, so it is drawn at the panel's outer edge and the
    // content sits 16dp inside it; swapping the two would draw the border inside the padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(2.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) { content() }
}

/**
 * Wraps QuizBoard in an ObtenoPanel and forwards every argument in the order it is declared here.
 * onInput, speak and onFinish default to null and completed defaults to false, so callers that
 * only display a quiz can leave them out.
 */
@Composable
internal fun QuizContent(
    question: PhonQuiz,
    words: List<*>,
    done: Boolean,
    isShowingRight: Boolean,
    image: @Composable (String, Modifier) -> Unit,
    iconUrl: String = "",
    iconUrl2: String = "",
    onInput: ((Int) -> Unit)? = null,
    speak: ((String) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    completed: Boolean = false,
) {
    ObtenoPanel {
        QuizBoard(question, words, done, isShowingRight, image, iconUrl, iconUrl2, onInput, speak, onFinish, completed)
    }
}

/** The word text with every character inside a target span drawn in the accent colour. */
@Composable
fun highlightedWord(word: PhonWord): AnnotatedString {
    // The colour is resolved here because accentColor is composable and the buildAnnotatedString
    // lambda below is not, so it cannot be called inside the builder.
    val accent = accentColor()
    return buildAnnotatedString {
        word.text.forEachIndexed { index, char ->
            if (word.spans.any { it.start <= index && index < it.end }) {
                withStyle(SpanStyle(color = accent)) { append(char) }
            } else {
                append(char)
            }
        }
    }
}

@Composable
internal fun PhonText(text: String, fontSize: Int, color: Color = MaterialTheme.colorScheme.onSurface, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize.sp,
        fontWeight = FontWeight.Bold,
    )
}

/* =======================================================================
   Group
   ======================================================================= */

@Composable
fun GroupContent(
    question: PhonGroup,
    image: @Composable (String, Modifier) -> Unit,
    group: Int,
    iconUrl: String,
    isShowingRight: Boolean,
    done: Boolean,
    onLetter: (String) -> Unit,
    onWordClick: () -> Unit,
    onPlay: () -> Unit,
) {
    // GroupBoard takes its arguments in a different order than this function declares them (group
    // and iconUrl before image; isShowingRight, done and onPlay last), so reordering either side
    // must keep the positional mapping aligned.
    ObtenoPanel {
        GroupBoard(question, group, iconUrl, image, onLetter, onWordClick, isShowingRight, done, onPlay)
    }
}

/* =======================================================================
   Read-mode content
   ======================================================================= */

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReadContent(state: ObtenoSession, image: @Composable (String, Modifier) -> Unit, modifier: Modifier = Modifier) {
    // The value is unused; the read is there so that changes to revision make this body recompose
    // along with the session.
    state.revision
    // With no current read the card draws nothing at all, not even its border.
    val read = state.currentRead ?: return
    val audio = LocalAudio.current
    val stage = state.stage
    // The compact flag shrinks vertical padding, spacing, image and font sizes across the whole
    // card.
    val compact = ViewportUtils.current().isCompact
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(2.dp, H5ThemeColors.color("line"), RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = if (compact) 6.dp else 12.dp),
        verticalArrangement = Arrangement.spacedBy(if (compact) 5.dp else 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 99dp corner radius is larger than half the badge height, so the badge ends are
            // fully rounded.
            Row(
                modifier = Modifier
                    .background(Color(if (isDarkSurface()) 0xFF3B2A14 else 0xFFFFECD4), RoundedCornerShape(99.dp))
                    .padding(horizontal = 9.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TalkComposables.SvgIcon(
                    "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M4 12a8 8 0 1 0 2.3-5.7M4 4v4h4\"/></svg>",
                    TalkComposables.brandColor(),
                    Modifier.size(14.dp),
                )
                Text(
                    translate("跟读"),
                    color = TalkComposables.brandColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 21.sp,
                )
            }
            Text(
                translate(state.progress?.title ?: ""),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 21.sp,
            )
        }
        // When the word has a pageImage, each picture fills the row width at 230dp tall. Otherwise
        // the pictures share the width by weight at 84dp each.
        if (read.word.pictures.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                read.word.pictures.forEach { picture ->
                    image(
                        picture,
                        if (read.word.pageImage != null) Modifier.fillMaxWidth().height(230.dp)
                        else Modifier.weight(1f).size(84.dp),
                    )
                }
            }
        }
        // In GROUP mode one thumbnail is drawn per group word that has an image. The index still
        // counts words without images, so the highlighted border stays tied to the word at
        // groupIndex and not to the thumbnail's position.
        if (read.mode == PhonReadMode.GROUP) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
            ) {
                read.group.forEachIndexed { index, word ->
                    val picture = word.image
                    if (picture != null) {
                        val borderColor = if (index == state.groupIndex) {
                            MaterialTheme.colorScheme.secondary
                        } else {
                            MaterialTheme.colorScheme.outlineVariant
                        }
                        image(picture, Modifier.size(84.dp).border(2.dp, borderColor, RoundedCornerShape(14.dp)))
                    }
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In GROUP mode the thumbnails above replace the single word image. PICTURE mode gets
            // a 112dp image; other modes get 80dp when compact and 88dp otherwise.
            if (read.mode != PhonReadMode.GROUP) {
                val picture = read.word.image
                if (picture != null) {
                    image(
                        picture,
                        Modifier.size(if (read.mode == PhonReadMode.PICTURE) 112.dp else if (compact) 80.dp else 88.dp),
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(if (compact) 2.dp else 6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The hint follows the mode of state.currentRead, which is the same read as read
                // here. Any mode not listed falls back to the default prompt.
                val hint = when (state.currentRead?.mode) {
                    PhonReadMode.TRIPLE -> "连读三遍"
                    PhonReadMode.PICTURE -> "看图说出单词"
                    PhonReadMode.QUICK -> "听一遍，再读"
                    PhonReadMode.GROUP -> "一口气读完"
                    else -> "跟我读"
                }
                Text(
                    translate(hint),
                    fontSize = if (compact) 18.sp else 20.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = if (compact) 22.sp else TextUnit.Unspecified,
                )
                // A non-negative chunkIndex switches the display to the word split by
                // Obteno.chunks. Target chunks are accented, and the chunk at chunkIndex gets a
                // secondaryContainer background; for example, chunkIndex 1 highlights the second
                // chunk. A negative value falls through to the group or whole-word views.
                if (state.chunkIndex >= 0) {
                    Row {
                        Obteno.chunks(read.word).forEachIndexed { index, chunk ->
                            val chunkColor = if (chunk.target) accentColor() else MaterialTheme.colorScheme.onSurface
                            val background = if (index == state.chunkIndex) {
                                MaterialTheme.colorScheme.secondaryContainer
                            } else {
                                Color.Transparent
                            }
                            PhonText(
                                chunk.text,
                                38,
                                chunkColor,
                                Modifier.background(background, RectangleShape).padding(4.dp),
                            )
                        }
                    }
                } else if (read.group.isNotEmpty()) {
                    // Group words wrap onto new lines as needed; the word at groupIndex is
                    // accented.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(7.dp),
                    ) {
                        read.group.forEachIndexed { index, word ->
                            PhonText(
                                word.text,
                                22,
                                if (index == state.groupIndex) accentColor() else MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    }
                } else {
                    // Sentences are always 22sp; single words are 30sp when compact and 34sp
                    // otherwise. The 34sp line height is forced only for compact single words, to
                    // keep the large text from adding extra vertical space.
                    Text(
                        highlightedWord(read.word),
                        fontSize = (if (read.word.sentence) 22 else if (compact) 30 else 34).sp,
                        fontWeight = FontWeight.ExtraBold,
                        lineHeight = if (compact && !read.word.sentence) 34.sp else TextUnit.Unspecified,
                    )
                }
                // The translation line appears only for sentences and only while the app's
                // showTranslation setting is on.
                if (read.word.sentence && state.app.showTranslation()) {
                    PhonText(read.word.zh, 18, MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Finds the unit letter entry whose letter equals the current word's letter.
                // Entries with a blank sound are dropped, so no sound line is shown for them.
                val letter = state.unit?.letters
                    ?.firstOrNull { it.letter == state.currentRead?.word?.letter }
                    ?.takeIf { !it.sound.isBlank() }
                if (letter != null) {
                    // Drop the "hard/soft/long/short" qualifier and surrounding dashes before the sound.
                    val name = Regex("^(hard|soft|long|short)\\s+").replace(letter.letter, "").trim('-')
                    // For example, a letter "soft c" with sound "/s/" is shown as "c /s/".
                    Text(
                        "$name ${letter.sound}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = if (compact) 18.sp else 19.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = if (compact) 22.sp else TextUnit.Unspecified,
                    )
                }
                // The retry prompt appears only after at least one retry and only while the stage
                // is READY, so it disappears as soon as recording or playback moves the stage on.
                if (state.retryCount > 0 && stage == ObtenoStage.READY) {
                    PhonText(translate("再听一遍，跟着读"), 14, accentColor())
                }
            }
        }
        // Feedback is drawn only while the session holds some: the background colour comes from
        // the correct flag, and the star row is drawn only when stars is not null.
        val feedback = state.feedback
        if (feedback != null) {
            val background = if (feedback.correct) H5ThemeColors.color("ok-soft") else H5ThemeColors.color("bad-soft")
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(background, RectangleShape)
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                feedback.stars?.let { StarRating(it) }
                PhonText(translate(if (feedback.correct) "读对了！" else "再试一次"), 18)
            }
        }
        // Listen and skip go to the session together with the AudioPlayer from LocalAudio;
        // state.playing is passed to the bar alongside them.
        PlayerControls.Bar(
            translate("听一听"),
            translate("先跳过"),
            state.playing,
            { state.listen(audio) },
            { state.skip(audio) },
        )
    }
}

@Composable
fun FeatureContent(
    feature: ObtenoSession,
    image: @Composable (String, Modifier) -> Unit = { url, modifier -> RemoteImage(url, modifier) },
    onDictLoop: @Composable () -> Unit,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onPause: @Composable () -> Unit,
    onHideVocal: @Composable (ObtenoStage) -> Unit,
) {
    // Every translate call below resolves through feature.app's translate. The callbacks are
    // handed to LearningContent by position: onDictLoop fills its onBack slot, onBack becomes
    // onPlay, onPlay becomes onPause, onPause becomes onHideVocal and onHideVocal becomes
    // onSkipWord.
    ProvideTranslator(feature.app::translate) {
        LearningContent(feature, image, onDictLoop, onBack, onPlay, onPause, onHideVocal)
    }
}

@Composable
fun LearningContent(
    state: ObtenoSession,
    image: @Composable (String, Modifier) -> Unit,
    onBack: @Composable () -> Unit,
    onPlay: () -> Unit,
    onPause: () -> Unit,
    onHideVocal: @Composable () -> Unit,
    onSkipWord: @Composable (ObtenoStage) -> Unit,
) {
    // The value is discarded; the read ties this layout to the session's revision so that it
    // recomposes when revision changes.
    state.revision
    val tasks = state.lesson.value.tasks
    val records = state.records
    val read = state.currentRead
    val quiz = state.currentQuiz
    val stage = state.stage
    val audio = LocalAudio.current
    // The system back gesture is always routed to state.back() while this screen is composed.
    BackHandler { state.back() }
    val window = ViewportUtils.current()
    val settingsLabel = translate("学习设置")
    // Only a wide viewport outside LOOKBACK gets the two-pane row; LOOKBACK always uses the
    // SlotLayout path, even on wide screens.
    val wide = window.isWide && stage != ObtenoStage.LOOKBACK
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface, RectangleShape)) {
        // onBack is composable content and is drawn as the first child of the column, above the
        // progress header.
        onBack()
        // Progress is hidden in REPORT and LOOKBACK even when the session still holds it.
        val progress = state.progress?.takeIf { stage != ObtenoStage.REPORT && stage != ObtenoStage.LOOKBACK }
        // Header actions appear only when the window is not expanded and the stage is not IDLE,
        // ERROR or LEFT. The header is drawn if either progress or actions exist; without progress
        // it uses a fallback title and 0/0 counts.
        val showActions = !window.isExpanded &&
            stage !in setOf(ObtenoStage.IDLE, ObtenoStage.ERROR, ObtenoStage.LEFT)
        if (progress != null || showActions) {
            // With a progress title "Unit 1", current 3 and total 10, the title becomes the
            // translated label followed by " · Unit 1 · 3 / 10".
            val title = if (progress != null) {
                "${translate("拼读进度")} · ${translate(progress.title)} · ${progress.current} / ${progress.total}"
            } else {
                null
            }
            val actions: (@Composable () -> Unit)? = if (showActions) {
                { onSkipWord(stage) }
            } else {
                null
            }
            ProgressHeader(
                title ?: translate("Tina 老师"),
                progress?.current ?: 0,
                progress?.total ?: 0,
                actions = actions,
            )
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The gutter is 2.5% of the window width, clamped to between 16dp and 30dp. For
            // example, 800dp gives 20dp, 400dp gives 10dp and is raised to 16dp, and 1600dp gives
            // 40dp and is capped at 30dp.
            val gutter = (window.width * 0.025f).coerceIn(16.dp, 30.dp)
            // While LOADING, the loading view replaces both panes.
            if (stage == ObtenoStage.LOADING) {
                LoadingView(translate("正在打开自然拼读…"), Modifier.fillMaxSize(), tag = "obteno")
            } else if (wide) {
                Row(modifier = Modifier.fillMaxSize()) {
                    // The timeline takes 58% of the width and the task pane 42%; ContentPane is
                    // told whether a read or quiz is currently active.
                    ContentPane(Modifier.weight(0.58f).fillMaxHeight(), read != null || quiz != null) {
                        LearningTimeline(stage, tasks, state, records, image, Modifier.fillMaxSize())
                    }
                    VerticalDivider()
                    TaskContent(
                        quiz, state, stage, read, window, wide, image, audio, onPlay, settingsLabel, onPause,
                        Modifier.weight(0.42f).fillMaxHeight().testTag("obteno-composer"),
                        gutter,
                    )
                }
            } else {
                Column(modifier = Modifier.fillMaxSize()) {
                    // In this path TaskContent gets no gutter argument, so it uses the 16dp
                    // default instead of the width-based value.
                    SlotLayout(
                        "LearningContent" to @Composable {
                            ContentPane(Modifier.fillMaxSize(), read != null || quiz != null) {
                                LearningTimeline(stage, tasks, state, records, image, Modifier.fillMaxSize())
                            }
                        },
                        "LearningTask" to @Composable {
                            TaskContent(
                                quiz, state, stage, read, window, wide, image, audio, onPlay, settingsLabel, onPause,
                                Modifier.fillMaxWidth(),
                            )
                        },
                    )
                }
            }
        }
    }
    // The report screen is composed after the main column and only in REPORT stage with a report
    // present. Its exit label depends on whether the session was opened from the obteno map.
    val report = state.report?.takeIf { stage == ObtenoStage.REPORT }
    if (report != null) {
        ReportScreen(
            report,
            state::lookBack,
            { state.restart() },
            if (state.app.state.origin == Screen.OBTENO_MAP) "回到地图" else "回到首页",
            onHideVocal,
        )
    }
}

@Composable
fun TaskContent(
    question: PhonQuiz?,
    state: ObtenoSession,
    stage: ObtenoStage,
    read: PhonRead?,
    window: Viewport,
    wide: Boolean,
    image: @Composable (String, Modifier) -> Unit,
    audio: AudioPlayer,
    onSettings: () -> Unit,
    label: String,
    onRecord: () -> Unit,
    modifier: Modifier,
    gutter: Dp = 16.dp,
) {
    // key(quizKey) discards the remembered state of everything inside when quizKey changes, so
    // each new quiz starts a fresh SlideTransition. The outer modifier goes to the transition,
    // while the layout inside fills it. Without a quiz, the modifier goes straight to TaskLayout.
    if (question != null) {
        key(state.quizKey) {
            SlideTransition(state.quizStep, modifier) {
                TaskLayout(question, stage, read, window, wide, state, image, audio, onSettings, label, onRecord, Modifier.fillMaxSize(), gutter)
            }
        }
    } else {
        TaskLayout(question, stage, read, window, wide, state, image, audio, onSettings, label, onRecord, modifier, gutter)
    }
}

@Composable
private fun TaskLayout(
    question: PhonQuiz?,
    stage: ObtenoStage,
    read: PhonRead?,
    window: Viewport,
    wide: Boolean,
    state: ObtenoSession,
    image: @Composable (String, Modifier) -> Unit,
    audio: AudioPlayer,
    onSettings: () -> Unit,
    label: String,
    onRecord: () -> Unit,
    modifier: Modifier,
    gutter: Dp,
) {
    Column(modifier = modifier) {
        // weight with fill = false lets the quiz box take at most the space left in the column
        // while shrinking to its content, and the scroll state keeps tall quizzes reachable.
        if (question != null && stage != ObtenoStage.REPORT) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = gutter),
            ) {
                val mistakes = state.mistakes
                val answered = state.answered
                val solved = state.solved
                val title = state.progress?.title ?: ""
                // The status is chosen from the session flags: one label when solved with no
                // mistakes, another when solved after mistakes, a retry label when unsolved with
                // mistakes, and none before any attempt.
                val status = if (solved) {
                    if (mistakes.isEmpty()) "答对了 ★" else "改对了"
                } else if (mistakes.isNotEmpty()) {
                    "再想一想"
                } else {
                    ""
                }
                // The panel receives the mistakes list as words, answered as done and solved as
                // isShowingRight. The progress title and status text go through the iconUrl and
                // iconUrl2 parameters. Each chosen option goes to state.answer together with the
                // audio player.
                QuizContent(
                    question = question,
                    words = mistakes,
                    done = answered,
                    isShowingRight = solved,
                    image = image,
                    iconUrl = title,
                    iconUrl2 = status,
                    onInput = { option -> state.answer(option, audio) },
                    speak = { text -> state.speak(text) },
                )
            }
        }
        // The group-start row exists only in the GROUP stage. Its settings icon depends on
        // window.isExpanded, while the other two rows use ViewportUtils.hidesSettingsButton.
        if (stage == ObtenoStage.GROUP) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = gutter, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ObtenoButton("开始跟读 →", { state.startGroupRead() }, Modifier.weight(1f), outline = false)
                if (!window.isExpanded) {
                    TalkComposables.reviewButton(
                        text = "",
                        onClick = onSettings,
                        modifier = Modifier.width(44.dp).semantics { contentDescription = label },
                        icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
                    )
                }
            }
        }
        if (read != null && stage != ObtenoStage.REPORT) {
            // A fresh scroll position for each word and read mode.
            val scroll = remember(read.word.id, read.mode) { ScrollState(0) }
            // The read box is capped at 68% of the window height minus 78dp, and never less than
            // 120dp. For example, 800dp gives 466dp, while 250dp gives 92dp and is raised to
            // 120dp.
            val maxHeight = (window.height * 0.68f - 78.dp).coerceAtLeast(120.dp)
            val top = if (wide && !window.isCompact) 16.dp else 12.dp
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (wide) Modifier.weight(1f, fill = false) else Modifier.heightIn(max = maxHeight))
                    .padding(start = gutter, top = top, end = gutter)
                    .verticalScroll(scroll)
                    .testTag("obteno-current-task"),
            ) {
                ReadContent(state, image)
            }
        }
        if (question != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = gutter, vertical = if (window.isCompact) 5.dp else 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TalkComposables.InputModeBadge(state.typing)
                // The button label follows the same solved and mistakes checks as the status text,
                // with a continue label once answered but not solved. The button is enabled only
                // after an answer and only in QUIZ stage.
                val text = if (state.solved) {
                    if (state.mistakes.isEmpty()) "答对了 ★" else "改对了"
                } else if (state.answered) {
                    "看懂了，继续 →"
                } else {
                    "选一个答案"
                }
                ObtenoButton(
                    text,
                    { state.nextQuiz() },
                    Modifier.weight(1f),
                    enabled = state.answered && stage == ObtenoStage.QUIZ,
                )
                if (!ViewportUtils.hidesSettingsButton()) {
                    TalkComposables.reviewButton(
                        text = "",
                        onClick = onSettings,
                        modifier = Modifier.width(44.dp).semantics { contentDescription = label },
                        icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
                    )
                }
            }
        }
        if (stage == ObtenoStage.LOOKBACK) {
            // The return label depends on where the session was opened from: the obteno map or
            // elsewhere.
            val text = if (state.app.state.origin == Screen.OBTENO_MAP) "回到地图" else "回到首页"
            // Leaving goes through state.leave(); the button spans the full width inside 16dp
            // padding.
            ObtenoButton(text, { state.leave() }, Modifier.fillMaxWidth().padding(16.dp))
        }
        if (read != null && stage != ObtenoStage.REPORT) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = gutter, vertical = if (window.isCompact) 5.dp else 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The input bar switches between typing and speaking through the session's toggle.
                // Typed drafts and submissions go to the session, and the record button is enabled
                // only in READY. startRecording receives the current read, the audio player and
                // the onRecord callback.
                TalkComposables.SpeakInputBar(
                    state.typing,
                    state.draft,
                    stage == ObtenoStage.READY,
                    state::toggleInput,
                    state::typedDraft,
                    state::submitTyped,
                    Modifier.weight(1f),
                ) {
                    RecordButton(
                        enabled = stage == ObtenoStage.READY,
                        onClick = { state.startRecording(read, audio, onRecord) },
                    )
                }
                if (!ViewportUtils.hidesSettingsButton()) {
                    TalkComposables.reviewButton(
                        text = "",
                        onClick = onSettings,
                        modifier = Modifier.width(44.dp).semantics { contentDescription = label },
                        icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
                    )
                }
            }
        }
    }
}

/** Three stars; the first [count] are filled in gold, the rest use the outline colour. */
@Composable
fun StarRating(count: Int) {
    // Always draws three stars whatever the count. Counts of three or more fill all of them, and
    // zero or negative fills none; for example, 2 fills the first two.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
        repeat(3) { i ->
            val tint = if (i < count) {
                Color(if (isDarkSurface()) 0xFFFFC800 else 0xFFF2B100)
            } else {
                MaterialTheme.colorScheme.outlineVariant
            }
            Icon(Icons.Filled.Star, contentDescription = null, modifier = Modifier.size(32.dp), tint = tint)
        }
    }
}

@Composable
fun LearningTimeline(
    stage: ObtenoStage,
    tasks: List<PhonTask>,
    state: ObtenoSession,
    records: List<*>,
    image: @Composable (String, Modifier) -> Unit,
    modifier: Modifier,
) {
    val lookingBack = stage == ObtenoStage.LOOKBACK
    // The timeline is sized by tasks.size, and each item looks up tasks[index]. The session's
    // currentTask and the LOOKBACK flag are passed to TaskTimeline, and every item shares the same
    // stage, records and image loader.
    TaskTimeline(modifier, lookingBack, tasks.size, state.currentTask, PaddingValues(20.dp), 16.dp) { index ->
        TaskItem(stage, records, tasks[index], state, image)
    }
}
