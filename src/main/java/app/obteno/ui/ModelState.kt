package app.obteno.ui

/**
 * Where the phonics session stands: loading a unit, showing a group, modelling, recording or
 * judging a read, in a quiz, showing the lesson's report or looking back over it, left, or failed.
 */
enum class ModelState {
    IDLE, LOADING, GROUP, READY, MODELLING, PREPARING, RECORDING, QUIZ, QUIZ_FEEDBACK, REPORT, LOOKBACK, LEFT, ERROR
}
