package app.lesson

/** Where the microphone capture of the current answer stands. */
enum class RecordingPhase { IDLE, PREPARING, RECORDING, JUDGING }
