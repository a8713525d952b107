package app.notes

/** A learner's note on a word of the learn card. */
data class NoteState(val text: String = "")
