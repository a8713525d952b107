/*
 * Packs many no-argument callbacks into one FunctionReference. invoke() switches on caseIndex and
 * runs one action against receiver, which it casts to LearningViewModel, RewardsController,
 * TaskViewModel or TinaMessages as each case needs. A receiver of the wrong type for the case
 * throws ClassCastException. Some indices share an action (1 and 5; 3, 7 and 10; 4 and 18; 8 and
 * 9; 13 and 14), and every index outside 0..28 falls to dismissDialog.
 */
package app.lesson

import androidx.lifecycle.viewModelScope
import app.review.DispatchAction
import app.placement.TaskViewModel
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.weekly.RewardsController
import com.dalrenex.talk.data.TinaMessages
import kotlin.jvm.internal.FunctionReference
import kotlinx.coroutines.launch
import app.lesson.HomeMode as AppScreen

/**
 * The first six parameters go unchanged to FunctionReference, and only caseIndex picks the action.
 */
class ReaderActionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    private val caseIndex: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> (receiver as LearningViewModel).resetSession(true)
            1 -> (receiver as LearningViewModel).showMessage()
            2 -> {
                val viewModel2 = receiver as LearningViewModel
                // Suspend calls are launched in viewModelScope rather than awaited, so invoke()
                // returns before they finish and they are cancelled along with the view model.
                viewModel2.viewModelScope.launch { viewModel2.playSpeech() }
            }

            3 -> (receiver as LearningViewModel).openWordBook()
            4 -> {
                val viewModel2 = receiver as LearningViewModel
                viewModel2.viewModelScope.launch { viewModel2.loadOwner() }
            }

            5 -> (receiver as LearningViewModel).showMessage()
            6 -> (receiver as LearningViewModel).finishReading()
            7 -> (receiver as LearningViewModel).openWordBook()
            8 -> (receiver as LearningViewModel).reloadLesson()
            9 -> (receiver as LearningViewModel).reloadLesson()
            10 -> (receiver as LearningViewModel).openWordBook()
            11 -> (receiver as LearningViewModel).startReview(false)
            12 -> (receiver as LearningViewModel).resetScreen()
            13 -> (receiver as RewardsController).closeLevelUp()
            14 -> (receiver as RewardsController).closeLevelUp()
            15 -> {
                val viewModel3 = receiver as LearningViewModel
                // This resets only retryCount, keeps the rest of the current state, and pushes the
                // copy through updateState.
                viewModel3.updateState(viewModel3.stateHolder.value.copy(retryCount = 0))
            }

            16 -> (receiver as LearningViewModel).openPlan()
            17 -> (receiver as LearningViewModel).returnHome()
            18 -> {
                val viewModel4 = receiver as LearningViewModel
                viewModel4.viewModelScope.launch { viewModel4.loadOwner() }
            }

            19 -> {
                val viewModel5 = receiver as LearningViewModel
                viewModel5.viewModelScope.launch { viewModel5.onRecordRelease() }
            }

            20 -> (receiver as LearningViewModel).goHome()
            21 -> {
                val taskViewModel = receiver as TaskViewModel
                taskViewModel.dispatch(DispatchAction(2, null))
            }

            22 -> (receiver as LearningViewModel).closeReader()
            23 -> {
                val viewModel6 = receiver as LearningViewModel
                viewModel6.analytics.flush()
                viewModel6.openPlan()
            }

            24 -> {
                val viewModel7 = receiver as LearningViewModel
                val storeFlow = viewModel7.stateHolder
                // Case 24 acts only while recognizing is IDLE. On the reader screen it also needs
                // a reader. With autoSpeak on and queueHolder holding "page", it resets the
                // session and turns the page, and otherwise it reopens the same page.
                if (storeFlow.value.screen == AppScreen.READER) {
                    if (storeFlow.value.recognizing == RecordingPhase.IDLE) {
                        val reader: ReaderState? = storeFlow.value.reader
                        if (reader != null) {
                            if (storeFlow.value.autoSpeak && viewModel7.queueHolder.value == "page") {
                                viewModel7.resetSession(true)
                                viewModel7.turnPage()
                            } else {
                                viewModel7.openReaderPage(reader, null, reader.page, false)
                            }
                        }
                    }
                } else {
                    val currentBook: BookState? = storeFlow.value.currentBook
                    // Off the reader screen a current book is required, and autoSpeak then chooses
                    // between advancing by stage and reloading the book.
                    if (currentBook != null && storeFlow.value.recognizing == RecordingPhase.IDLE) {
                        if (storeFlow.value.autoSpeak) {
                            viewModel7.resetSession(true)
                            // After the reset, the WORD and DIALOGUE_REPLY branches re-read
                            // currentBook from state, and the !! throws if it is null by then. The
                            // MODEL and OPENING/CLOSING branches use the book read before the
                            // reset. WORD and MODEL pass false to showState and the others pass
                            // true, while any other stage does nothing beyond the reset.
                            if (currentBook.stage == Stage.WORD) {
                                val latest = storeFlow.value.currentBook!!
                                viewModel7.showState(BookSession.wordModelReady(latest), false)
                            } else if (currentBook.stage != Stage.MODEL) {
                                // DIALOGUE_REPLY advances only while isActive is true. Otherwise
                                // it falls to the OPENING/CLOSING test, which it fails.
                                if (currentBook.stage == Stage.DIALOGUE_REPLY && viewModel7.isActive) {
                                    val completed = storeFlow.value.currentBook!!
                                    viewModel7.showState(BookSession.afterDialogue(completed), true)
                                } else if (listOf(Stage.OPENING, Stage.CLOSING).contains(currentBook.stage)) {
                                    viewModel7.showState(BookSession.proceed(currentBook), true)
                                }
                            } else {
                                viewModel7.showState(BookSession.modelReady(currentBook), false)
                            }
                        } else {
                            // Without autoSpeak the book is reloaded, with the second argument
                            // true only at the MODEL stage.
                            viewModel7.loadBookState(
                                currentBook,
                                currentBook.stage == Stage.MODEL,
                                emptyList(),
                                false,
                            )
                        }
                    }
                }
            }

            25 -> (receiver as LearningViewModel).setRecording()
            26 -> {
                val viewModel8 = receiver as LearningViewModel
                val reader: ReaderState? = viewModel8.stateHolder.value.reader
                // With no reader nothing happens. Otherwise speaking is set before the reader's
                // lesson and review are opened.
                if (reader != null) {
                    viewModel8.setSpeaking()
                    viewModel8.openLesson(reader.lesson, reader.review)
                }
            }

            27 -> {
                val viewModel9 = receiver as LearningViewModel
                val review: ReviewContext? = viewModel9.stateHolder.value.reader?.review
                // setReviewing(true) runs even when there is no review. The owner is set only when
                // a review exists, and the word items only when the "book" section is also
                // available.
                viewModel9.setReviewing(true)
                if (review != null) {
                    viewModel9.activeOwner = viewModel9.accountSession.owner()
                    if (viewModel9.isSectionAvailable("book")) {
                        viewModel9.setCurrentWord("book", viewModel9.loadSectionItems("book"))
                    }
                }
            }

            28 -> (receiver as TinaMessages).close()
            else -> (receiver as LearningViewModel).dismissDialog()
        }
    }

}
