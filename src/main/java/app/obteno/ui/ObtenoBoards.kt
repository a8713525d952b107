package app.obteno.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import app.content.translate
import app.words.ui.TalkComposables
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.obteno.PhonGroup
import com.dalrenex.talk.core.obteno.PhonQuiz
import com.dalrenex.talk.core.obteno.PhonTask

/** The brand colour of the talk screens. */
@Composable
fun TalkComposables.brandColor(): Color = MaterialTheme.colorScheme.primary

/** Shows whether answers are typed or spoken. */
@Composable
fun TalkComposables.InputModeBadge(typing: Boolean) {
    Text(translate(if (typing) "打字" else "语音"), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The answer row: the record control ([record]) or a typed draft, and the switch between them. */
@Composable
fun TalkComposables.SpeakInputBar(
    typing: Boolean,
    draft: String,
    enabled: Boolean,
    onToggle: () -> Unit,
    onDraft: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier,
    record: @Composable () -> Unit,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (typing) {
            OutlinedTextField(draft, onDraft, Modifier.weight(1f).testTag("obteno-draft"), enabled = enabled, singleLine = true)
            reviewButton(translate("提交"), onSubmit, enabled = enabled && draft.isNotBlank())
        } else {
            Column(Modifier.weight(1f)) { record() }
        }
        reviewButton(translate(if (typing) "说" else "打字"), onToggle, outlined = true)
    }
}

/** Starts a read-aloud (the microphone closes by itself after the read's length). */
@Composable
fun RecordButton(enabled: Boolean, onClick: () -> Unit) {
    TalkComposables.reviewButton(translate("按一下，开始读"), onClick, Modifier.fillMaxWidth().testTag("obteno-record"), enabled = enabled)
}

/** A quiz: its prompt, the word's picture or text, and the options (a tap answers). */
@Composable
internal fun QuizBoard(
    question: PhonQuiz,
    words: List<*>,
    done: Boolean,
    isShowingRight: Boolean,
    image: @Composable (String, Modifier) -> Unit,
    iconUrl: String,
    iconUrl2: String,
    onInput: ((Int) -> Unit)?,
    speak: ((String) -> Unit)?,
    onFinish: (() -> Unit)?,
    completed: Boolean,
) {
    if (iconUrl.isNotEmpty()) Text(translate(iconUrl), color = MaterialTheme.colorScheme.onSurfaceVariant)
    PhonText(translate(question.prompt), 20)
    question.image?.let { image(it, Modifier.size(112.dp)) }
    if (question.kind == "fill") PhonText(question.text, 30)
    question.options.forEachIndexed { index, option ->
        val mark = when {
            option in words -> "wrong"
            isShowingRight && option == question.answer -> "right"
            else -> ""
        }
        Row(
            Modifier.fillMaxWidth().testTag("obteno-option-$index").semantics { stateDescription = mark }
                .clickable(enabled = onInput != null && !isShowingRight) { onInput?.invoke(index) },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            question.pictures[option]?.let { image(it, Modifier.size(64.dp)) }
            PhonText(option, 22, if (mark == "wrong") accentColor() else MaterialTheme.colorScheme.onSurface)
        }
    }
    if (iconUrl2.isNotEmpty()) PhonText(translate(iconUrl2), 16, accentColor())
}

/** A word group: its letter and sound, and its words with their pictures. */
@Composable
fun GroupBoard(
    question: PhonGroup,
    group: Int,
    iconUrl: String,
    image: @Composable (String, Modifier) -> Unit,
    onLetter: (String) -> Unit,
    onWordClick: () -> Unit,
    isShowingRight: Boolean,
    done: Boolean,
    onPlay: () -> Unit,
) {
    question.letter?.let { letter ->
        Text("${Obteno.label(letter.letter)}  ${letter.sound}", Modifier.clickable { onLetter(letter.letter) })
    }
    question.words.forEachIndexed { index, word ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            word.image?.let { image(it, Modifier.size(48.dp)) }
            Text(highlightedWord(word), color = if (index == group) accentColor() else Color.Unspecified)
        }
    }
}

/**
 * One task of the lesson's timeline, shown once the lesson has reached it (every one in the
 * look-back, where a read word is heard again when tapped): the teacher's line, the group, the
 * read word with its result, the quiz's word.
 */
@Composable
fun TaskItem(stage: ObtenoStage, records: List<*>, task: PhonTask, state: ObtenoSession, image: @Composable (String, Modifier) -> Unit) {
    val index = state.lesson.value.tasks.indexOf(task)
    if (stage != ObtenoStage.LOOKBACK && index > state.taskIndex) return
    when (task) {
        is PhonTask.Line -> if (stage != ObtenoStage.LOOKBACK) Text(translate(task.en))
        is PhonTask.GroupIntro -> GroupContent(task.group, image, state.groupIndex, "", false, true, {}, {}, {})
        is PhonTask.Read -> {
            val result = records.filterIsInstance<PhonHistory>().lastOrNull { it.read == task.read }
            val word = task.read.base ?: task.read.word
            Text(
                highlightedWord(word),
                Modifier.testTag("obteno-word").semantics { stateDescription = if (result == null) "" else if (result.pass) "pass" else "miss" }
                    .clickable(enabled = stage == ObtenoStage.LOOKBACK) { state.hearWord(word) },
            )
        }
        is PhonTask.Quiz -> Text(task.quiz.word.text, Modifier.testTag("obteno-word"))
        else -> Unit
    }
}

/** The lesson's title, and the step reached, under the names the header reads. */
internal val PhonMission.title: String get() = label
internal val PhonMission.current: Int get() = at

/** A read's judgement: right or not. */
internal val PhonStamp.correct: Boolean get() = pass

/** Where the open phonics screen was opened from. */
internal val kotlinx.coroutines.flow.StateFlow<app.lesson.AppUi>.origin: app.lesson.HomeMode get() = value.origin
