package app.audio

/** The recorder of one take under the name VoiceRecorder gives it. */
typealias LessonSession = RecordHolder
