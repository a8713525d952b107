package app.practice

/** What the user does in a practice step; the settings host tracks some of them before they run. */
sealed interface PracticeAction

data object StartRecording : PracticeAction
data object StopRecording : PracticeAction
data object CancelRecording : PracticeAction
data object SubmitAnswer : PracticeAction
data object SelectChoice : PracticeAction
data object RevealAnswer : PracticeAction
data object ContinueLesson : PracticeAction
data object SkipStep : PracticeAction
data object OpenSettings : PracticeAction
data object OpenLink : PracticeAction
data object OpenWord : PracticeAction

/** [origin] is where the clip was asked for; "redo" is a task being done again. */
data class PlayAudio(val origin: String) : PracticeAction
data object PlayExample : PracticeAction
data object PlaySentence : PracticeAction
data object PlayWord : PracticeAction
data object PlayRecording : PracticeAction
data object ShowHint : PracticeAction
data object Retry : PracticeAction
data object Close : PracticeAction
