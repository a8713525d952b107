package app.ixnevia

/** The study host's side of word and teacher speech: it reads a book word or a teacher line aloud. */
interface SpeechPartSpeaker {
    fun isHomeReady(): Boolean

    fun speakBookWord(text: String, onStart: PartClipAction, onWord: PartHighlighter): Any?

    fun speakTeacherLine(text: String, onStart: PartClipAction, onWord: PartHighlighter): Any?

    fun ownerRevision(): Long

    fun stop()
}
