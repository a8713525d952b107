package app.lesson

/** The screen enum and the recording phase under the names the reader's pieces (ReaderAdvanceLambda) use. */
typealias LearningScreen = HomeMode
typealias CaptureState = RecordingPhase

/** The read-aloud's recording phase under the name the reader's pieces read it by. */
val AppUi.captureState: RecordingPhase get() = capture
