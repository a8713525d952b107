package app.book.ui

/**
 * What the book screen's parts hand to the session (SessionActionHandler kind 1 dispatches them):
 * the reading, quiz, dialogue and voice steps of the open book.
 */
interface BookTask

/** The dispatcher's name for a book task. */
typealias BookAction = BookTask

/** A step of the task panel (answers, choices, drafts, recording controls). */
interface QuizAction : BookTask

/** Something a voice button plays or records for. */
interface VoiceTarget : BookTask

/** One entry of the tutor chat's feed. */
interface BookFeedItem

/** Goes on from the current step (a passed feedback, a solved question). */
object ContinueAction : QuizAction

/** Skips the sentence after the given number of tries. */
object SkipAction : QuizAction

/** Switches the answer between speaking and typing. */
object ToggleTranscript : QuizAction

/** Leaves the book. */
object ExitAction : QuizAction

/** The dispatcher's names for the voice targets and the original-audio request. */
typealias QuizVoiceKey = QuizVoice
typealias RecordOwnerKey = Record
typealias OriginalRequest = Original

/** The page asked for. */
val Original.request: Int get() = page

/** Whether only the current sentence plays. */
val Original.resume: Boolean get() = currentSentenceOnly

val Original.index: Int? get() = sentenceIndex

val Original.text: String? get() = reference

/** The word the popup opens. */
internal val IxneVia.word: String get() = bare

/** The example sentence put into the draft. */
val ExampleAction.value: String get() = text

/** The control a draft's playback shows on. */
val DraftAction.control: String get() = "draft"
