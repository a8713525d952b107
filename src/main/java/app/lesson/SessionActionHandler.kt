/*
 * Routes several UI callbacks through one function object. The kind field, fixed at construction,
 * picks a branch in invoke, and each branch casts the four untyped payload fields back to the
 * types it needs. The book-action branch reads the view model's uiState and session flags and
 * ignores input while audio plays, navigation runs or recording is not idle. It then changes state
 * through applyState or setUiState and starts follow-up coroutines on viewModelScope. The two
 * install branches share ApkInstaller outcomes and two MutableState holders, a pending APK file
 * and a user message; each caller must pass payloads in the roles its kind casts them to, or
 * invoke throws ClassCastException.
 */
package app.lesson

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.viewModelScope
import app.audio.Clip
import app.book.ui.AnswerAction
import app.book.ui.BookAction
import app.book.ui.BookMediaPlan
import app.book.ui.BrowseAction
import app.book.ui.CancelRecordingAction
import app.book.ui.ChooseOptionAction
import app.book.ui.ContinueAction
import app.book.ui.DraftAction
import app.book.ui.ExampleAction
import app.book.ui.ExitAction
import app.book.ui.Notice
import app.book.ui.OriginalRequest
import app.book.ui.QuizVoiceKey
import app.book.ui.RecordOwnerKey
import app.book.ui.SkipAction
import app.book.ui.StopRecording
import app.book.ui.SubmitAction
import app.book.ui.TeacherLine
import app.book.ui.ToggleTranscript
import app.book.ui.IxneVia
import app.book.ui.WordVoice
import app.book.ui.control
import app.book.ui.index
import app.book.ui.request
import app.book.ui.resume
import app.book.ui.text
import app.book.ui.value
import app.book.ui.word
import app.update.file
import app.update.intent
import app.chips.ChipKey
import app.journal.LogEntry
import app.list.IndexedKey
import app.review.ReviewRules
import app.ui.RowStyle
import app.update.ApkInstaller
import app.update.Failed
import app.update.InstallStarted
import app.update.NeedsPermission
import app.update.ReadyToInstall
import com.dalrenex.talk.core.BookDialogue
import com.dalrenex.talk.core.BookReadingCoach
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.Stage
import kotlinx.coroutines.launch
import java.io.File
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.AppUi as BookUiState

/**
 * Shared callback; [kind] picks the handler: 0 opens a shelf book, 1 handles a book action,
 * 2 handles the install-permission result, 3 installs a downloaded apk, any other value fills a LazyRow.
 */
@Suppress("UNCHECKED_CAST")
class SessionActionHandler : (Any?) -> Any? {
    /**
     * Set once and never changed: the two typed constructors fix it to 2 or 3, and any other value
     * comes from the general constructor.
     */
    @JvmField val kind: Int
    /**
     * What the payload fields mean depends on kind: subject is the view model for kinds 0, 1 and
     * 2, the Context for kind 3 and the item list for the row branch.
     */
    @JvmField val subject: Any?
    @JvmField val input: Any?
    @JvmField val state: Any?
    @JvmField val extra: Any?

    constructor(
        subject: BookViewModel,
        input: Context,
        state: MutableState<File?>,
        extra: MutableState<String?>,
    ) {
        // Pairs with the permission-result branch: state holds the file waiting to be installed
        // and extra the message, which is the reverse of the roles the kind 3 constructor gives
        // its arguments.
        kind = 2
        this.subject = subject
        this.input = input
        this.state = state
        this.extra = extra
    }

    constructor(
        subject: Context,
        state: MutableState<String?>,
        input: MutableState<File?>,
        extra: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        // For the install branch, state is the message holder, input the pending file and extra
        // the launcher that opens the permission settings screen.
        kind = 3
        this.subject = subject
        this.state = state
        this.input = input
        this.extra = extra
    }

    /**
     * Takes extra before state, unlike the declaration order of the fields, so callers must follow
     * this parameter order rather than the field order.
     */
    constructor(subject: Any?, input: Any?, extra: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.subject = subject
        this.input = input
        this.extra = extra
        this.state = state
    }

    /**
     * Calls ApkInstaller.install and maps the outcome onto the shared states: a started install
     * clears both the message and the pending file, a missing permission keeps the file and opens
     * settings, and a failure shows the installer's own message.
     */
    private fun install(value: Any?): Any? {
        val launcher = extra as ManagedActivityResultLauncher<Intent, ActivityResult>
        val apkFile = value as File
        val result = ApkInstaller.install(subject as Context, apkFile)
        val message = state as MutableState<String?>
        val pendingFile = input as MutableState<File?>
        when (result) {
            InstallStarted -> {
                message.value = null
                pendingFile.value = null
            }
            is NeedsPermission -> {
                // The file is stored before the settings screen launches, so the kind 2 branch,
                // which runs on the activity result, can find it and retry without a new download.
                pendingFile.value = apkFile
                message.value = "\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u300cMaple Reader\u300d\u5b89\u88c5\u5e94\u7528\uff0c\u8fd4\u56de\u540e\u5c06\u7ee7\u7eed\u5b89\u88c5\u3002"
                // runCatching keeps a launch exception, such as no activity handling the intent,
                // from escaping the callback; in that case the message is replaced but the pending
                // file stays set.
                val launched = runCatching { launcher.launch(result.intent) }
                if (launched.exceptionOrNull() != null) {
                    message.value = "\u65e0\u6cd5\u6253\u5f00\u5b89\u88c5\u6743\u9650\u8bbe\u7f6e\uff0c\u8bf7\u624b\u52a8\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u5b89\u88c5\u5e94\u7528\u3002"
                }
            }
            is Failed -> message.value = result.message
        }
        // Unit is returned because the class implements (Any?) -> Any? and every branch must yield
        // a value.
        return Unit
    }

    /**
     * Dispatches on kind; each branch returns Unit after any side effects.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Opens a shelf book only when ReviewRules allows it and its lesson id is not already
            // in the opened set, so repeated taps cannot open the same book twice.
            0 -> {
                val book = value as ShelfBook
                val vm = subject as BookViewModel
                val lessonKey = extra as String
                val review = input as ReviewContext
                if (ReviewRules.canOpen(vm, lessonKey, review)) {
                    val opened = state as MutableState<Set<Any?>>
                    if (!opened.value.contains(book.lessonId)) {
                        // A new set is assigned instead of mutating the old one, so the
                        // MutableState sees a change; for example {a} plus b gives {a, b}.
                        opened.value = opened.value + book.lessonId
                        vm.openBook(book.copy(opened = true), review)
                    }
                }
                return Unit
            }
            1 -> {
                val action = value as BookAction
                val vm = subject as BookViewModel
                when (action) {
                    is BrowseAction -> {
                        // Browsing applies only to a book that is not through, and the requested
                        // page is clamped to 1..current page: with progress on page 5, a request
                        // for 9 becomes 5 and 0 becomes 1, so progress.page must be at least 1.
                        val pager = vm.pager
                        val current = pager.book
                        if (current != null && !current.through) {
                            val page = current.progress.page
                            pager.page.intValue = action.page.coerceIn(1, page)
                        }
                    }
                    is OriginalRequest ->
                        vm.openOriginal(action.request, action.resume, action.control, action.index, action.text)
                    is QuizVoiceKey -> {
                        val quiz = action.quiz
                        val control = action.control
                        // Both the recorded and the synthesized clip play at the same gain.
                        val gain = 1.0f
                        // An empty audio string is treated like null, so the quiz falls back to
                        // its say text.
                        val audio = quiz.question.audio?.takeIf { it.isNotEmpty() }
                        val clip = if (audio != null) {
                            // The clip's voice depends on audioWho; any value other than the two
                            // listed, null included, gets the third voice.
                            val voice = when (quiz.audioWho) {
                                "teacher" -> "tina"
                                "book" -> "michael"
                                else -> "morgan"
                            }
                            Clip(audio = audio, text = "", voice = voice, gain = gain)
                        } else {
                            quiz.say?.takeIf { it.isNotEmpty() }?.let {
                                // Synthesized quiz speech plays slightly slower than normal at
                                // rate 0.92.
                                Clip(audio = null, text = it, synthesize = true, gain = gain, rate = 0.92f)
                            }
                        }
                        // When there is neither audio nor non-empty say text, nothing plays.
                        if (clip != null) {
                            vm.playMedia(BookMediaPlan(control, listOf(clip), null))
                        }
                    }
                    is TeacherLine -> vm.playMedia(BookMediaPlan.teacherLine(action.line, action.slow))
                    is WordVoice -> BookMediaPlan.word(action.word, action.kind)?.let { vm.playMedia(it) }
                    is IxneVia -> vm.showWord(action.word)
                    is ChooseOptionAction -> {
                        val option = action.option
                        val current = vm.uiState.value.book
                        if (current != null) {
                            val question = current.question
                            if (question != null && vm.sessionActive) {
                                // Choices count only while recording is idle, the question is
                                // unsolved and no audio or navigation is running, so taps after a
                                // solve or during playback are ignored.
                                if (vm.uiState.value.phase == RecordingPhase.IDLE && !current.questionSolved &&
                                    !vm.isPlaying() && !vm.isNavigating()
                                ) {
                                    vm.setBusy(true)
                                    val next = BookSession.choose(current, option)
                                    // BookSession.choose is compared by identity: getting the same
                                    // instance back means the choice changed nothing, and no
                                    // sound, coaching or logging follows.
                                    if (next !== current) {
                                        vm.applyState(next, false)
                                        vm.playSound(if (!option.ok) "wrong" else "right")
                                        // The coach key joins the book id with the new state id,
                                        // for example "book:" + bookId + ":" + next.id.
                                        val key = "book:" + vm.bookSource.current.bookId() + ":" + next.id
                                        val coach = vm.coach
                                        coach.remember(key)
                                        val account = vm.account
                                        // The same operation value, derived from the account
                                        // revision, is handed to both ReactionCallback and
                                        // PraiseThenAdvance.
                                        val operation = next.operation(account.revision)
                                        val startedAt = vm.startedAt
                                        // react receives the wrong-answer count from the state
                                        // before this choice, so a first wrong pick passes 0.
                                        val reaction = coach.react(
                                            option.ok,
                                            current.quizWrong.size,
                                            current.activity?.kind == "question",
                                            current.teacherLanguage,
                                            vm.guided,
                                            false,
                                            ReactionCallback(startedAt, vm, operation),
                                        )
                                        if (option.ok) {
                                            val log = vm.lessonLog
                                            // A goal is logged only when the log is active, is
                                            // tracking this exact state id, and the new state is a
                                            // solved QUESTION stage.
                                            if (log.isActive() && log.stateId == next.id &&
                                                next.stage == Stage.QUESTION && next.questionSolved
                                            ) {
                                                if (next.activity?.kind != "question") {
                                                    // For page 3, activity index 2 and question id q7,
                                                    // the key is "goal:3:2:q7"; a null question id is
                                                    // written as "null".
                                                    val goalKey = "goal:${next.progress.page}:${next.activityIndex}:" +
                                                        next.question?.id
                                                    val entries = log.entries
                                                    // Each goal is logged only once.
                                                    if (log.goalIndex.putIfAbsent(goalKey, entries.size) == null) {
                                                        // Which of the two labels is used depends on whether
                                                        // any wrong answers were recorded before the solve.
                                                        val label = if (next.quizWrong.isEmpty()) {
                                                            "\u5c0f\u7ec3\u4e60\uff1a\u7b54\u5bf9\u4e86 \u2605"
                                                        } else {
                                                            "\u5c0f\u7ec3\u4e60\uff1a\u6539\u5bf9\u4e86"
                                                        }
                                                        entries.add(LogEntry("goal", label))
                                                        // The goal count is raised through setGoalCount
                                                        // instead of writing the state directly.
                                                        log.setGoalCount(log.goalCount.intValue + 1)
                                                    }
                                                }
                                            }
                                            // State is applied a second time after react so that
                                            // the coach's praisedAt time is stored on the solved
                                            // state.
                                            vm.applyState(next.copy(praisedAt = coach.praise.praisedAt), false)
                                            // The advance coroutine is kept in advanceJob, and the
                                            // praise-then-advance step runs inside it.
                                            vm.advanceJob = vm.viewModelScope.launch(
                                                block = PraiseThenAdvance(null, vm, reaction, operation),
                                            )
                                        }
                                        // Preview sessions skip persisting the answer; otherwise
                                        // RecordAnswer gets both the state before and the state
                                        // after the choice, plus the account owner.
                                        if (!vm.uiState.value.preview) {
                                            val owner = account.owner()
                                            vm.viewModelScope.launch(
                                                block = RecordAnswer(vm, question, option, next, current, owner, null),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is AnswerAction -> {
                        val text = action.text
                        val current = vm.uiState.value.book
                        // Answers are handled only in the DIALOGUE stage of an active session,
                        // with recording idle and nothing playing or navigating.
                        if (current != null && current.stage == Stage.DIALOGUE && vm.sessionActive) {
                            val phase = vm.uiState.value.phase
                            if (phase == RecordingPhase.IDLE && !vm.isPlaying() && !vm.isNavigating()) {
                                val question = BookDialogue.question(current)
                                val account = vm.account
                                // For a cloze question, the normalized input is compared with the
                                // normalized first expected answer; a mismatch is passed to
                                // submitDialogue with the flag set to true.
                                if (question != null && question.kind == "cloze") {
                                    val spoken = Reading.normalize(text)
                                    val expected = question.expect.firstOrNull()
                                    if (spoken != Reading.normalize(expected ?: "")) {
                                        vm.submitDialogue(current, text, true)
                                    } else {
                                        vm.setBusy(true)
                                        vm.clozeAnswer.value = text
                                        vm.clozeCorrect.value = true
                                        vm.playSound("right")
                                        val operation = current.operation(account.revision)
                                        // Any pending advance is cancelled before the cloze
                                        // advance starts, so only one advance job runs.
                                        vm.advanceJob?.cancel()
                                        vm.advanceJob = vm.viewModelScope.launch(
                                            block = ClozeAdvance(vm, operation, current, text, null),
                                        )
                                    }
                                } else if (vm.uiState.value.typing) {
                                    // In typing mode the text becomes the draft instead of being
                                    // sent.
                                    vm.setUiState(vm.uiState.value.copy(draft = text))
                                } else {
                                    val latest = vm.uiState.value.book
                                    // The book and recording phase are read again, and the reply
                                    // is sent only if the phase still matches the one checked
                                    // above.
                                    if (latest != null && vm.uiState.value.phase == phase) {
                                        vm.setBusy(true)
                                        val operation = latest.operation(account.revision)
                                        val startedAt = vm.startedAt
                                        // awaitingReply is set before the reply coroutine starts,
                                        // so the UI shows the wait at once.
                                        vm.setUiState(vm.uiState.value.copy(awaitingReply = true))
                                        vm.replyJob = vm.viewModelScope.launch(
                                            block = SendReply(vm, text, operation, startedAt, null),
                                        )
                                    }
                                    // This notice appears on the non-cloze, non-typing path
                                    // whether or not the reply was sent.
                                    vm.showNotice("\u542c\u5b8c\u6309\u4f4f\u6309\u94ae\uff0c\u81ea\u5df1\u8bf4\u51fa\u6765")
                                }
                            }
                        }
                    }
                    is DraftAction -> {
                        val text = action.text
                        val control = action.control
                        // Blank drafts are not spoken; other drafts are read in a fixed voice at
                        // rate 0.85.
                        if (!text.isBlank()) {
                            val clips = listOf(Clip(audio = null, text = text, voice = "tina", rate = 0.85f))
                            vm.playMedia(BookMediaPlan(control, clips, null))
                        }
                    }
                    is ExampleAction -> vm.setUiState(vm.uiState.value.copy(draft = action.value))
                    is Notice -> vm.showNotice(action.text)
                    is RecordOwnerKey -> {
                        val owner = action.owner
                        val current = vm.uiState.value.book
                        // The owner key must equal id + ":" + revision of the current book, for
                        // example "s1:4", so keys from an earlier revision are ignored.
                        if (current != null && owner == current.id + ":" + current.revision) {
                            if (vm.uiState.value.mode == HomeMode.LEARNING && vm.sessionActive &&
                                vm.uiState.value.phase == RecordingPhase.IDLE
                            ) {
                                // input may hold a recording callback or null.
                                val onRecord = input as (() -> Any?)?
                                if (!vm.uiState.value.canRecord) {
                                    // When recording is not allowed, only the callback is called,
                                    // if there is one, and no lease is made.
                                    onRecord?.invoke()
                                } else {
                                    // The lease is cleared first; without a callback,
                                    // ViewModelCall(vm, 9) starts the recording instead.
                                    vm.recordingLease = null
                                    (onRecord ?: ViewModelCall(vm, 9)).invoke()
                                    // A lease is created only if the call actually moved the phase
                                    // to PREPARING or RECORDING, and it captures the current
                                    // recorderJob.
                                    if (setOf(RecordingPhase.PREPARING, RecordingPhase.RECORDING)
                                            .contains(vm.uiState.value.phase)
                                    ) {
                                        val accountOwner = vm.account.owner()
                                        vm.recordingLease = RecordingLease(owner, accountOwner, current.id, vm.recorderJob)
                                    }
                                }
                            }
                        }
                    }
                    is StopRecording -> {
                        // Stop and cancel take effect only for the owner that holds the recording
                        // lease, and the lease is cleared first.
                        if (vm.ownsRecording(action.owner)) {
                            vm.recordingLease = null
                            vm.stopRecording()
                        }
                    }
                    is CancelRecordingAction -> {
                        if (vm.ownsRecording(action.owner)) {
                            vm.recordingLease = null
                            vm.cancelRecording(null)
                        }
                    }
                    ContinueAction -> {
                        val current = vm.uiState.value.book
                        // Continue is blocked while audio or navigation runs, in the WORD stage
                        // until wordReady is set, and in FEEDBACK for a book that is through.
                        if (current != null && !vm.isPlaying() && !vm.isNavigating() &&
                            (current.stage != Stage.WORD || current.wordReady) &&
                            (!current.through || current.stage != Stage.FEEDBACK)
                        ) {
                            if (current.stage == Stage.QUESTION) {
                                // An unsolved question can only be left after two wrong answers.
                                if (!current.questionSolved && current.quizWrong.size >= 2) {
                                    vm.stopAudio()
                                    // Leaving goes through confirmLeave with a callback that holds
                                    // the current state.
                                    vm.confirmLeave(current, StateCallback(vm, current, 5))
                                }
                            } else {
                                // Audio stops before advancing so the old stage's sound does not
                                // overlap the next one.
                                vm.stopAudio()
                                vm.advance(current)
                            }
                        }
                    }
                    SkipAction -> {
                        val current = vm.uiState.value.book
                        if (current != null && !vm.isPlaying() && !vm.isNavigating() &&
                            vm.uiState.value.phase == RecordingPhase.IDLE
                        ) {
                            // Skipping a redo returns to DIALOGUE_REPLY with the revision raised
                            // by one and pendingUsed merged into used: used {a} with pending {b}
                            // gives {a, b}.
                            val next = if (current.stage == Stage.DIALOGUE_REDO) {
                                current.copy(
                                    stage = Stage.DIALOGUE_REPLY,
                                    revision = current.revision + 1L,
                                    used = current.used + current.pendingUsed,
                                    pendingUsed = emptySet(),
                                )
                            } else {
                                BookSession.skip(current)
                            }
                            if (next !== current) {
                                vm.stopAudio()
                                // The skip applies directly only when the book is not through and
                                // the stage was not a redo; otherwise the user must confirm
                                // leaving first.
                                if (!current.through && current.stage != Stage.DIALOGUE_REDO) {
                                    vm.applyState(next, true)
                                } else {
                                    vm.confirmLeave(current, StateCallback(vm, next, 6))
                                }
                            }
                        }
                    }
                    ToggleTranscript -> {
                        // Typing mode can be toggled only while recording is idle.
                        if (vm.uiState.value.phase == RecordingPhase.IDLE) {
                            vm.setUiState(vm.uiState.value.copy(typing = !vm.uiState.value.typing))
                        }
                    }
                    SubmitAction.INSTANCE -> {
                        // The draft comes from the UI state held in extra, not from the view
                        // model's current uiState.
                        val text = (extra as BookUiState).draft
                        var current = vm.uiState.value.book
                        if (current != null && !text.isBlank()) {
                            if (vm.uiState.value.mode == HomeMode.LEARNING && vm.sessionActive &&
                                vm.uiState.value.phase == RecordingPhase.IDLE && !vm.isPlaying() && !vm.isNavigating()
                            ) {
                                // A through book at the MODEL stage is moved to READING before the
                                // text is handled, so it takes the reading path below.
                                if (current.through && current.stage == Stage.MODEL) {
                                    vm.setBusy(false)
                                    current = current.copy(stage = Stage.READING)
                                    vm.applyState(current, false)
                                }
                                // Typed text is logged only for READING, DIALOGUE_REDO or a
                                // retryable reading.
                                if (setOf(Stage.READING, Stage.DIALOGUE_REDO).contains(current.stage) ||
                                    BookReadingCoach.canRetry(current)
                                ) {
                                    vm.lessonLog.addTyped(text.trim(), false)
                                }
                                // The draft is cleared before dispatching so the input field
                                // empties even when no branch matches.
                                vm.setUiState(vm.uiState.value.copy(draft = ""))
                                // stageBranch maps the stage ordinal to a branch number: 1 submits
                                // dialogue, 2 sends a reply, 3 and 4 apply typed reading, and any
                                // other number does nothing.
                                when (BookWhenMappings.stageBranch[current.stage.ordinal]) {
                                    1 -> vm.submitDialogue(current, text.trim())
                                    2 -> {
                                        vm.stopAudio()
                                        val account = vm.account
                                        // sendReply receives the text as typed, while branch 1
                                        // passes the trimmed text.
                                        vm.sendReply(
                                            current,
                                            null,
                                            text,
                                            current.operation(account.revision),
                                            account.revision,
                                        )
                                    }
                                    3, 4 -> {
                                        // Typed reading applies only at READING or when the coach
                                        // allows a retry, and the new state is applied with true.
                                        if (current.stage == Stage.READING || BookReadingCoach.canRetry(current)) {
                                            vm.stopAudio()
                                            vm.applyState(BookSession.typed(current, text), true)
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                    // Exit calls the callback held in state.
                    ExitAction -> (state as () -> Any?).invoke()
                }
                return Unit
            }
            2 -> {
                // After returning from settings, the file comes from the pending state, or else
                // from an updater in ReadyToInstall; with neither, nothing happens.
                val pendingFile = state as MutableState<File?>
                val file = pendingFile.value
                    ?: ((subject as BookViewModel).appUpdater.state.value as? ReadyToInstall)?.file
                    ?: return Unit
                val context = input as Context
                // Permission is checked again because the user may have left settings without
                // granting it.
                val canRequestPackageInstalls = context.packageManager.canRequestPackageInstalls()
                val message = extra as MutableState<String?>
                if (canRequestPackageInstalls) {
                    // Here NeedsPermission only sets the message and does not open settings again.
                    when (val result = ApkInstaller.install(context, file)) {
                        InstallStarted -> {
                            message.value = null
                            pendingFile.value = null
                        }
                        is NeedsPermission ->
                            message.value = "\u672a\u5f00\u542f\u5b89\u88c5\u672a\u77e5\u5e94\u7528\u6743\u9650\uff0c\u8bf7\u70b9\u51fb\u300c\u7acb\u5373\u5b89\u88c5\u300d\u524d\u5f80\u5f00\u542f\u3002"
                        is Failed -> message.value = result.message
                    }
                } else {
                    // Without permission, the pending file stays set so a later install tap can
                    // still find it.
                    message.value = "\u672a\u5f00\u542f\u5b89\u88c5\u672a\u77e5\u5e94\u7528\u6743\u9650\uff0c\u8bf7\u70b9\u51fb\u300c\u7acb\u5373\u5b89\u88c5\u300d\u524d\u5f80\u5f00\u542f\u3002"
                }
                return Unit
            }
            // Kind 3 passes the tapped APK file to install.
            3 -> return install(value)
            else -> {
                // The row branch adds one chip item per list element to the LazyRow scope, with
                // stable keys and content types built from the same list.
                val scope = value as LazyListScope
                val keyOf = ChipKey(6)
                val items = subject as List<Any?>
                val count = items.size
                val key = IndexedKey(keyOf, 28, items)
                val contentType = IndexedContentType(items, 1)
                // extra carries the row style, state the selection callback and input the selected
                // index, which may be null.
                val style = extra as RowStyle
                val onSelect = state as (Any?) -> Any?
                val selected = input as Int?
                val row = ChipItem(items, selected, style, onSelect, 1)
                // The chip item is wrapped as composable item content and receives each item's
                // index from scope.items.
                scope.items(count, key, contentType, composableLambdaInstance(-632812321, true, row) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
                return Unit
            }
        }
    }
}
