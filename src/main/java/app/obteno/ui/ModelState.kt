package app.obteno.ui

/**
 * Where the phonics session stands: loading a unit, showing a group, modelling, recording or
 * judging a read, in a quiz, left, or failed.
 */
enum class ModelState {
    IDLE, LOADING, GROUP, READY, MODELLING, PREPARING, RECORDING, QUIZ, QUIZ_FEEDBACK, LEFT, ERROR
}
