package app.journal

/** A row of the book's transcript (a goal reached, a typed answer) under the session log's name. */
typealias LogEntry = app.lesson2.TranscriptRow
