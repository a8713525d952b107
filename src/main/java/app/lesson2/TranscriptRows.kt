package app.lesson2

/** The transcript row under the name its builders use. */
typealias TranscriptRow = BookTranscriptRow
