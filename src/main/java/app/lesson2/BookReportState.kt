/*
 * Holds the Compose-observable state of one book conversation: transcript rows, draft text,
 * selection, the end-of-conversation report and its flags, plus plain fields for ids, collected
 * fixes and word sets. sendUserText appends a user row only after isActiveTurn confirms the host
 * session is in learning mode on the same lesson and turn id and has not been submitted.
 * recordFeedback appends feedback rows without that check. submitAnswer closes the host answer
 * session and marks the turn submitted, so later sends are ignored until resetAll clears every
 * field and both ids. User messages and closeReport both bump the turn counter, which observers
 * can treat as a change signal.
 */
package app.lesson2

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.lesson.HomeMode
import app.lesson.StudyHostAdapter
import app.lesson.stop
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.DialogueTurn
import com.dalrenex.talk.core.bookreport.BookReportView
import com.dalrenex.talk.core.bookreport.ReportFix

/**
 * State of a book conversation and of the report shown when it ends.
 */
class BookReportState(
    private val host: StudyHostAdapter,
) {
    /** Counter bumped on every user message and every time the report is closed. */
    private val turnCounter = mutableIntStateOf(0)

    /**
     * Reads the Compose int state, so a composable that calls this recomposes whenever
     * sendUserText or closeReport bumps the counter.
     */
    fun getTurnCount(): Int = turnCounter.value
    fun setTurnCount(count: Int) {
        turnCounter.value = count
    }

    /**
     * The report view is non-null only after one has been set; closeReport resets it to null
     * together with isReportShown and wordAdded.
     */
    val reportState = mutableStateOf<BookReportView?>(null)
    val isReportShown = mutableStateOf(false)
    val wordAdded = mutableStateOf(false)
    val selectedTurn = mutableStateOf<TranscriptRow?>(null)

    val draft = mutableStateOf("")

    /** Transcript rows of the conversation. */
    val turns = SnapshotStateList<TranscriptRow>()

    /**
     * An empty turnId makes isActiveTurn return false, and resetAll restores both ids to empty.
     */
    var turnId: String = ""
    var bookId: String = ""
    val wordCache = mutableMapOf<String, Any>()

    fun isShown(): Boolean = isReportShown.value

    fun currentSelection(): TranscriptRow? = selectedTurn.value

    fun currentReport(): BookReportView? = reportState.value

    /**
     * Feedback with ok false adds a "feedback" row holding a ReportFix from what was said to the
     * better phrasing, which is empty when absent. Feedback with ok true adds a "feedback-ok" row
     * with a check mark and the tip or a default praise. A turn without feedback adds nothing.
     */
    fun recordFeedback(turn: DialogueTurn, lang: String) {
        val fb = turn.feedback ?: return
        if (!fb.ok) {
            // Kinds "answer" and "suggest" get their own labels; any other kind, including null,
            // falls to the third label.
            val label = when (fb.kind) {
                "answer" -> "正确答案"
                "suggest" -> "可以这样说"
                else -> "更好的说法"
            }
            val said = turn.said
            val better = fb.better ?: ""
            // For "zh" the Chinese tip is preferred with the English one as fallback; any other
            // language reverses the order.
            val explanation = if (lang == "zh") {
                fb.tipZh.ifEmpty { fb.tipEn }
            } else {
                fb.tipEn.ifEmpty { fb.tipZh }
            }
            val fix = ReportFix(
                from = said,
                to = better,
                tip = explanation,
            )
            turns.add(
                TranscriptRow(
                    kind = "feedback",
                    label = label,
                    fix = fix,
                )
            )
            // Only kind null, empty or "fix" goes into fixes, so "answer" and "suggest" feedback
            // shows in the transcript but not in this list. This tip always prefers the Chinese
            // text, whatever lang is.
            if (fb.kind.isNullOrEmpty() || fb.kind == "fix") {
                fixes.add(
                    ReportFix(
                        from = said,
                        to = better,
                        tip = fb.tipZh.ifEmpty { fb.tipEn },
                    )
                )
            }
        } else {
            val explanation = if (lang == "zh") {
                fb.tipZh.ifEmpty { fb.tipEn }.ifEmpty { "说得好！" }
            } else {
                // Example: lang "en" with both tips empty gives the row text "✓ Well said!".
                fb.tipEn.ifEmpty { fb.tipZh }.ifEmpty { "Well said!" }
            }
            turns.add(
                TranscriptRow(
                    kind = "feedback-ok",
                    text = "✓ $explanation",
                )
            )
        }
    }

    /**
     * Filled by recordFeedback and emptied only by resetAll, so corrections accumulate over every
     * turn of the conversation.
     */
    val fixes = ArrayList<ReportFix>()
    val addedWords = mutableSetOf<String>()
    val pendingWords = mutableSetOf<String>()

    val recentInputs = ArrayDeque<String>()
    var turnIndex: Int = 0
    var hasSpoken: Boolean = false
    var submitted: Boolean = false

    /** Bumped by [resetDraft]; [clearIfRevision] ignores any other revision. */
    private var revision: Long = 0L
    var pendingAction: Any? = null
    var bookState: BookState? = null
    var teacherLine: BookTeacherLine? = null

    /**
     * Incrementing revision first makes any earlier revision value stale, so a later
     * clearIfRevision with that value does nothing.
     */
    fun resetDraft() {
        revision += 1L
        selectedTurn.value = null
        draft.value = ""
    }

    /**
     * Example: called with 3 while revision is 4 after a resetDraft, it returns without touching
     * the selection or the draft.
     */
    fun clearIfRevision(eraser: Long) {
        if (eraser != revision) return
        selectedTurn.value = null
        draft.value = ""
    }

    /** True iff the turn id matches the currently-active one. */
    fun isActiveTurn(): Boolean {
        if (submitted || turnId.isEmpty()) return false
        val bookVm = host.session
        // A null session or lesson yields null here, which never equals the String bookId, so the
        // turn counts as inactive.
        if (bookId != bookVm.stateHolder.value.session?.lesson?.id?.toString()) return false
        val state = bookVm.stateHolder.value
        if (state.screen != HomeMode.LEARNING) return false
        val sess = state.session
        return sess != null && sess.id == turnId
    }

    /**
     * submitted is set before closeReport and exitCurrentSession, so a second call returns early
     * and sendUserText is ignored until resetAll.
     */
    fun submitAnswer() {
        if (!isActiveTurn()) return
        val sess = host.session
        sess.closeAnswerSession()
        sess.speechPlayer.stop()
        submitted = true
        closeReport()
        sess.exitCurrentSession()
    }

    fun sendUserText(text: String, trackInput: Boolean) {
        if (!isActiveTurn() || text.isBlank()) return
        turns.add(TranscriptRow(kind = "user", text = text))
        // When tracking, the deque is cleared before the add, so this path leaves it holding
        // exactly the latest text.
        if (trackInput) {
            recentInputs.clear()
            recentInputs.addLast(text)
        }
        setTurnCount(getTurnCount() + 1)
    }

    /**
     * Clears everything, including both ids, so isActiveTurn stays false until new ids are
     * assigned; resetDraft and closeReport both run here, bumping revision and the turn counter
     * once each.
     */
    fun resetAll() {
        resetDraft()
        val sess = host.session
        sess.closeAnswerSession()
        sess.speechPlayer.stop()
        submitted = false
        hasSpoken = false
        turnId = ""
        bookId = ""
        bookState = null
        teacherLine = null
        turnIndex = 0
        recentInputs.clear()
        pendingAction = null
        fixes.clear()
        addedWords.clear()
        pendingWords.clear()
        wordCache.clear()
        turns.clear()
        closeReport()
    }

    fun closeReport() {
        reportState.value = null
        isReportShown.value = false
        wordAdded.value = false
        // Bumping the counter here signals a change to observers even when the report was already
        // closed.
        setTurnCount(getTurnCount() + 1)
    }
}
