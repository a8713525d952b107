/*
 * Binds an owner, a numeric kind and a payload into a callback that takes no arguments. Invoking
 * it casts the owner and payload to the types that kind expects, then forwards to the matching
 * view model, review history, grammar controller, session or plain function owner. Kinds 0, 15, 20
 * and 28, and the fallback branch, return the callee's result; all other kinds return Unit. Any
 * kind not listed, including negative values and values above 28, goes to the membership branch. A
 * mismatched owner or payload fails with a ClassCastException at the cast.
 */
package app.lesson

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.audio.Clip
import app.book.ui.BookTask
import app.book.ui.ChooseOptionAction
import app.book.ui.ExampleAction
import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import app.grammar.GrammarController
import app.grammar.GrammarExtra
import app.obteno.ui.ObtenoActionDispatcher
import app.obteno.ui.ObtenoMessage
import app.obteno.ui.ObtenoSession
import app.obteno.ui.ObtenoStep
import app.placement.PickWordEffect
import app.review.ReviewHistory
import app.placement.TeacherLine
import app.words.WordChoice
import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.DialogueQuestion
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.HomePlanRow
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.booklearning.BookQuizOption
import com.dalrenex.talk.core.grammar.GrammarFeedback
import com.dalrenex.talk.core.grammar.GrammarTile
import com.dalrenex.talk.core.home.ShopReminder
import com.dalrenex.talk.core.membership.MembershipController
import com.dalrenex.talk.core.obteno.PhonUnit
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.core.ui.OriginalToast
import com.dalrenex.talk.core.ui.OriginalToasts
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.data.DemoSource
import com.dalrenex.talk.data.TinaMessages
import kotlinx.coroutines.launch

/** Runs one of several callbacks, picked by [kind], on [owner] with [payload]. */
class ActionDispatcher(val owner: Any?, val kind: Int, val payload: Any?) : () -> Any? {
    /**
     * The casts to function types such as (Any?) -> Any? and () -> Any? cannot check parameter or
     * return types at runtime, so they are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Returns the view model's verdict on whether this operation can be applied.
                return (owner as BookViewModel).canApply(payload as Operation)
            }
            1 -> {
                (owner as BookViewModel).accountSession.accept(payload as Account)
                return Unit
            }
            2 -> {
                // Only the row's k value is forwarded, so rows that share a k open the same task.
                val key = (payload as HomePlanRow).k
                (owner as BookViewModel).openTask(key)
                return Unit
            }
            3 -> {
                // Wraps the state in a StateActionDispatcher of kind 1 and passes it to
                // runIfActionEnabled under the assessment/open keys.
                val action = StateActionDispatcher(payload as State<*>, 1)
                runIfActionEnabled(owner as LearningSurface, "assessment", "open", action)
                return Unit
            }
            4 -> {
                val vm: BookViewModel = owner as BookViewModel
                val group: Group = payload as Group
                // Demo mode reads the group's tasks from the local catalogue right away; otherwise
                // loading goes through launchLoad with the flag set to true.
                if (vm.uiState.value.demo) {
                    val event: BookUiState = vm.uiState.value
                    // first throws NoSuchElementException when the demo catalogue for the current
                    // level has no group with this id.
                    val entry = DemoSource.catalogue(vm.demoLevel()).first { it.first.id == group.id }
                    vm.updateState(event.copy(selectedGroup = group, groupTasks = entry.second))
                } else {
                    vm.launchLoad({ vm.loadGroupCoroutine(group) }, true)
                }
                return Unit
            }
            5 -> {
                val vm: BookViewModel = owner as BookViewModel
                val book: BookState? = vm.uiState.value.session
                // Nothing happens when there is no session or once its stage is COMPLETE or
                // EXITED.
                if (book != null && !listOf(Stage.COMPLETE, Stage.EXITED).contains(book.stage)) {
                    // The word is also skipped unless capture is IDLE, so it never starts while
                    // capture is in any other state.
                    if (vm.uiState.value.captureState == CaptureState.IDLE) {
                        // Without an explicit word, fall back to the current activity's word.
                        val word: Word = (payload as Word?) ?: book.activity?.word ?: return Unit
                        // A null part means the word has no vocabulary part at this lesson level,
                        // and the branch ends without setting the loading flag.
                        val part = WordVocabulary.part(word.en, H5LearningTranslation.levelNo(book.lesson.level))
                        if (part != null) {
                            vm.markWordLoading(true)
                            // The session is read again instead of reusing book, so the state used
                            // below is the one that is current after markWordLoading.
                            var current: BookState? = vm.uiState.value.session
                            if (current != null) {
                                // If the word model is not ready yet, the session is marked ready
                                // through BookSession.wordModelReady and applied with false before
                                // the operation is derived from it.
                                if (!current.wordReady) {
                                    current = BookSession.wordModelReady(current)
                                    vm.applyBookState(current, false)
                                }
                                // The active word, its key and the request id are recorded before
                                // launching; requestId is also captured into a local, so the
                                // coroutine receives the value it had at launch time.
                                vm.activeWord = word
                                vm.activeWordKey = vm.wordKey(current, word)
                                vm.activeWordRequest = vm.requestId
                                val operation = current.operation(vm.accountSession.revision)
                                val requestId = vm.requestId
                                // The new job is stored in wordJob, replacing the previous
                                // reference; this branch does not cancel the previous job.
                                vm.wordJob = vm.viewModelScope.launch {
                                    vm.playWordPartCoroutine(part, word, operation, requestId)
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            6 -> {
                // A level numbered 3 becomes the label "L3".
                val label = "L" + (payload as LevelOption).number
                (owner as (Any?) -> Any?).invoke(label)
                return Unit
            }
            7 -> {
                val id = (payload as ListEntry).id
                (owner as (Any?) -> Any?).invoke(id)
                return Unit
            }
            8 -> {
                val history = payload as ReviewHistory
                // The bound retryQuickStart reference is handed to runIfActionEnabled with the
                // task/retry keys.
                runIfActionEnabled(owner as LearningSurface, "task", "retry", history::retryQuickStart)
                return Unit
            }
            9 -> {
                (owner as ReviewHistory).dispatch(PickWordEffect(payload as String, null))
                return Unit
            }
            10 -> {
                val history = owner as ReviewHistory
                val line = payload as TeacherLine
                // The teacher language from the current history state goes into building the
                // choice, and that choice's text and translation are spoken as a "tina" clip at
                // 1.0f.
                val language = history.state.value.teacherLanguage
                val choice = Y2.o_2.a0(line.primaryText, line.secondaryText, language)
                history.speak(Clip(null, choice.text, choice.translated, "tina", 1.0f))
                return Unit
            }
            11 -> {
                (owner as (Any?) -> Any?).invoke(payload as TeacherLine)
                return Unit
            }
            12 -> {
                (owner as (Any?) -> Any?).invoke(payload as PlacementMode)
                return Unit
            }
            13 -> {
                val messages = payload as TinaMessages
                runIfActionEnabled(owner as LearningSurface, "header", "back", messages::close)
                return Unit
            }
            14 -> {
                val item: MapNodeView = payload as MapNodeView
                // The !! throws a NullPointerException for a map node that has no book.
                val book: ShelfBook = item.node.book!!
                val lessonId: Int = book.lessonId
                (owner as BookViewModel).openLesson(lessonId, true)
                return Unit
            }
            15 -> {
                // The state's value is cast to a provider and called; a null result makes this
                // branch return null, otherwise it returns a value taken from the owner.
                val provider = (payload as State<*>).value as () -> Any?
                return if (provider.invoke() != null) (owner as o.F0_2).d.h() else null
            }
            16 -> {
                val task: BookTask = payload as BookTask
                (owner as (Any?) -> Any?).invoke(task)
                return Unit
            }
            17 -> {
                // Wraps the quiz option's option in a ChooseOptionAction before passing it to the
                // owner function.
                val read = ChooseOptionAction((payload as BookQuizOption).option)
                (owner as (Any?) -> Any?).invoke(read)
                return Unit
            }
            18 -> {
                // Sends the question's better text as an ExampleAction tagged "example".
                val example = ExampleAction((payload as DialogueQuestion).better, "example")
                (owner as (Any?) -> Any?).invoke(example)
                return Unit
            }
            19 -> {
                // The payload's text is run through Reading.normalize before the owner function
                // receives it.
                val word: String = Reading.normalize((payload as Y2.g_2).c())
                (owner as (Any?) -> Any?).invoke(word)
                return Unit
            }
            20 -> {
                val toast = payload as OriginalToast
                // Returns whatever dismiss returns for this toast.
                return (owner as OriginalToasts).dismiss(toast)
            }
            21 -> {
                val id = (payload as GrammarTile).id
                (owner as (Any?) -> Any?).invoke(id)
                return Unit
            }
            22 -> {
                // Submits the string stored under key "s" in the extra's payload.
                val text = (payload as GrammarExtra).payload.string("s")
                (owner as GrammarController).submitInput(text)
                return Unit
            }
            23 -> {
                // Word choices are submitted through submitInput in the same way as typed text.
                val word = (payload as WordChoice).text
                (owner as GrammarController).submitInput(word)
                return Unit
            }
            24 -> {
                (owner as (Any?) -> Any?).invoke(payload as Clip)
                return Unit
            }
            25 -> {
                val session = owner as ObtenoSession
                val answer = payload as String
                val quiz = session.currentQuiz()
                // An answer counts only while a current quiz exists and the step is QUIZ; a
                // correct answer moves the step to QUIZ_FEEDBACK, so later taps fall through.
                if (quiz != null && session.step == ObtenoStep.QUIZ) {
                    val wrongAnswers = session.wrongAnswers
                    // Repeating an answer already marked wrong does nothing: playback keeps going,
                    // and no attempt, sound or tracking event is produced.
                    if (!wrongAnswers.contains(answer)) {
                        session.stopPlayback()
                        // attempts is incremented before the event is built, so the tracked
                        // attemptNo includes this answer.
                        session.attempts++
                        val correct = answer == quiz.answer
                        val startedAt = session.startedAt
                        val quizStartedAt = session.quizStartedAt
                        val sound = if (correct) "right" else "wrong"
                        val host = session.host
                        host.viewModel.playEffect(sound)
                        val event = mapOf(
                            "kind" to "choose",
                            "practiceType" to quiz.practiceType,
                            "itemId" to quiz.itemId,
                            "text" to quiz.word.text,
                            "correct" to correct,
                            "attemptNo" to session.attempts,
                            "userAnswer" to answer,
                        )
                        // Prefers the quiz's own unit; the !! fallback throws if neither the quiz
                        // nor the session has a unit.
                        val unit: PhonUnit = quiz.unit ?: session.currentUnit!!
                        session.track(event, unit)
                        // wrongCount is read before this answer is added, so a first wrong answer
                        // reports 0 and a second, different wrong answer reports 1.
                        val wrongCount = wrongAnswers.size
                        val extra = v2.r()
                        extra.m("kind", quiz.kind)
                        extra.k("keep", true)
                        val feedback = GrammarFeedback(correct, wrongCount, extra)
                        // The feedback language follows speakChinese: "zh" when it is set, "en"
                        // otherwise.
                        val language = if (session.speakChinese) "zh" else "en"
                        val callback = ObtenoActionDispatcher(session, startedAt, quizStartedAt, 1)
                        val viewModel = host.viewModel
                        // The feedback key is "obteno:" plus the round key; the returned job is
                        // later passed to quizFeedbackCoroutine when the answer is correct.
                        val feedbackJob = viewModel.showFeedback(feedback, language, "obteno:" + viewModel.round.key, callback)
                        if (!correct) {
                            wrongAnswers.add(answer)
                            // A second wrong answer reveals the hint.
                            session.showHint = wrongAnswers.size >= 2
                            session.render()
                        } else {
                            // Worked case: a right answer on the first try raises quizRight by
                            // one. A right answer after one or more wrong tries adds the word id
                            // to missed, but only when the quiz has no unit of its own.
                            if (wrongAnswers.isEmpty()) {
                                val stats = session.stats
                                stats.quizRight = stats.quizRight + 1
                            } else if (quiz.unit == null) {
                                session.stats.missed.add(quiz.word.id)
                            }
                            session.answered = true
                            session.step = ObtenoStep.QUIZ_FEEDBACK
                            // The goal message differs depending on whether any wrong answer came
                            // before the correct one.
                            val message = if (wrongAnswers.isEmpty()) "小练习：答对了 ★" else "小练习：改对了"
                            session.messages.add(ObtenoMessage("goal", text = message))
                            session.render()
                            // The follow-up runs in the session's scope and receives both start
                            // times and the feedback job.
                            session.scope.launch {
                                session.quizFeedbackCoroutine(quiz, startedAt, quizStartedAt, feedbackJob)
                            }
                        }
                    }
                }
                return Unit
            }
            26 -> {
                val session = owner as ObtenoSession
                // While the view model is blocked, onBlocked runs instead of the payload action.
                if (!session.host.viewModel.uiState.value.blocked) {
                    (payload as () -> Any?).invoke()
                } else {
                    session.onBlocked()
                }
                return Unit
            }
            27 -> {
                val unit: PhonUnit = payload as PhonUnit
                (owner as ObtenoSession).openUnit(0, unit.id, unit.version, false)
                return Unit
            }
            28 -> {
                // Returns the reminder's runAction result for the payload action.
                return (owner as ShopReminder).runAction(payload as () -> Any?)
            }
            else -> {
                // Handles every kind value not matched above.
                return (owner as MembershipController).runAction(payload as () -> Any?)
            }
        }
    }
}
