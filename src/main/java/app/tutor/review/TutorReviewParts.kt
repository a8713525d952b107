package app.tutor.review

import app.lesson.SessionHost
import app.lesson.WordProgressRepo
import app.review.PracticeHost
import app.review.ReviewReport
import app.words.WordSessionModel
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.tutorreview.TutorClass
import com.dalrenex.talk.core.tutorreview.TutorReview
import com.dalrenex.talk.core.tutorreview.TutorWord
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

// The members the tutor-class review (TutorReviewFlow, its loader, cache and completion) calls
// under its own names.

/** The session's state under the review's name ("report" once it is done). */
var TutorReviewFlow.mode: String
    get() = state
    set(value) {
        state = value
    }

fun TutorReviewFlow.parseProgressNodes(raw: JsonElement): Map<String, ProgressRecord> = parseProgress(raw)

suspend fun TutorReviewFlow.runLesson(review: TutorReview, seq: Long) = runReview(review, seq)

/** Posts the class's completion; [id] is the session that finished it. */
suspend fun TutorReviewFlow.markReviewed(tc: TutorClass, id: Long) =
    CompleteTutorReviewCoroutine(this, tc, ownerId).complete()

/** The grammar (choice or order) task on show (GrammarController's own `grammar` is its task list). */
val TutorReviewFlow.grammar: GrammarTaskState? get() = grammarState

/** Plays the asked word while its choice task is still the one on show. */
suspend fun TutorReviewFlow.playQuestion(word: TutorWord, state: GrammarTaskState?) {
    if (grammar === state) speak(word.en)
}

suspend fun PracticeHost.saveResult(result: ReviewReport, records: List<ProgressRecord>, partial: Boolean) =
    saveRecords(result, records, partial)

/** Shows the saved records on home and the map (the stored progress merged with the server's). */
fun PracticeHost.refresh() {
    (this as? SessionHost)?.session?.syncProgress()
}

/** The signed-in user's id, null when signed out. */
fun PracticeHost.account(): String? = userName

suspend fun PracticeHost.postTyped(path: String, body: JsonObject): JsonElement = postRequest(path, body)

/** The store of the account's progress, whose key is the signed-in user's. */
val WordSessionModel.keyStore: WordProgressRepo get() = host

fun WordProgressRepo.currentUserKey(): String = ownerId()
