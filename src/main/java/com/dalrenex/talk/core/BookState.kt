/*
 * Holds the immutable state of one book lesson session: the current page and sentence, the stage,
 * quiz and read-through tallies, dialogue turns and word-part progress. Derived properties look up
 * the current page, sentence, activity and question from the lesson and progress. They also choose
 * the reference text a reading is compared against, based on the stage. Operation stamps tie an
 * action to this session's id, revision, page and read index, so accepts can turn away stale ones.
 */
package com.dalrenex.talk.core

data class BookState(
    val id: String,
    val lesson: Lesson,
    val flow: FlowSnapshot,
    val learn: Boolean,
    val progress: BookProgress,
    val stage: Stage = Stage.OPENING,
    val revision: Long = 0,
    val evaluation: Evaluation? = null,
    val feedbackPassed: Boolean = false,
    val through: Boolean = false,
    val activities: List<ActivityItem> = emptyList(),
    val activityIndex: Int = 0,
    val taught: Set<String> = emptySet(),
    val quizTries: Int = 0,
    val quizRight: Int = 0,
    val quizTotal: Int = 0,
    val questionSolved: Boolean = false,
    val dialogueAlternative: Boolean = false,
    val completedAt: Long? = null,
    val spoken: Int = 0,
    val throughTotal: Int = 0,
    val throughFirst: Int = 0,
    val lastResult: ReadingResult? = null,
    val explained: Set<String> = emptySet(),
    val used: Set<String> = emptySet(),
    val startedAt: Long = System.currentTimeMillis(),
    val dialogueRetried: Boolean = false,
    val dialogueTurn: DialogueTurn? = null,
    val dialogueHistory: List<DialogueTurn> = emptyList(),
    val redoTries: Int = 0,
    val pageQuestions: Map<Int, Question> = emptyMap(),
    val quizWrong: Set<String> = emptySet(),
    val scores: List<Int> = emptyList(),
    val feedbackHasScore: Boolean = true,
    val pendingUsed: Set<String> = emptySet(),
    val teacherLanguage: String = "zh",
    val teacherLine: BookTeacherLine? = null,
    val praisedAt: Long = 0,
    val wordReady: Boolean = false,
    /** Stamp for the finished read-through; null when there is none. */
    val throughStamp: BookThroughStamp? = null,
    val throughRetry: Boolean = false,
    /** Current step of the word-part work; -1 when it has not started. */
    val wordPartStage: Int = -1,
    val wordPartSplit: Boolean = false,
    val wordPartSummary: Boolean = false,
    val wordPartJoined: Boolean = false,
    val wordPartPlaying: Boolean = false,
    val wordPartTarget: String? = null,
    val redoMarks: List<String?> = emptyList(),
    val throughPraisePending: Boolean = false,
) {
    // True only when the operation equals one built now from this state, so a different revision,
    // page, read index or time makes it stale; a completed or exited session accepts nothing.
    fun accepts(operation: Operation, now: Long): Boolean =
        operation == operation(now) && stage !in setOf(Stage.COMPLETE, Stage.EXITED)

    // Also true in FEEDBACK when the last activity, which need not be the current one, is a
    // dialogue result.
    private val dialogueActive
        get() =
            stage == Stage.DIALOGUE ||
                (stage == Stage.FEEDBACK && activities.lastOrNull()?.kind == "dialogue_result")

    fun dialogueKind() = BookDialogue.question(this)?.kind ?: "tell"

    fun dialogueMeaning() = BookDialogue.question(this)?.zh ?: ""

    fun dialoguePrompt() = BookDialogue.question(this)?.q ?: ""

    val activity: ActivityItem? get() = activities.getOrNull(activityIndex)
    // progress.page counts from 1, so page 1 reads pages[0]; an out-of-range page throws.
    val page: BookPage get() = lesson.pages[progress.page - 1]
    val question: Question? get() = activity?.question
    val reference get() = when {
        stage == Stage.DIALOGUE_REDO -> dialogueTurn?.feedback?.better.orEmpty()
        // Yes/no prompts compare against a fixed answer, and dialogueAlternative switches to the
        // negative one.
        dialogueActive && dialogueKind() == "yesno" -> if (dialogueAlternative) "No, I don't." else "Yes, I do."
        // Falls back to the page's first sentence when no dialogue question is found.
        dialogueActive -> BookDialogue.question(this)?.better ?: page.sentences.first().en
        else -> sentence.en
    }
    val sentence: Sentence get() = page.sentences[progress.readIdx]
    fun operation(now: Long): Operation = Operation(now, id, revision, progress.page, progress.readIdx)
}
