package app.words

/**
 * The phase of a word-learning session, in the order a session goes through them; IDLE while no
 * session runs. The word screens call it LearningMode or WordPhase, the Java pieces LoadState.
 */
enum class LoadState {
    IDLE,
    LOADING,
    INTRO,
    STEP,
    FEEDBACK,
    REPORT,
    END,
    ERROR,
}

typealias LearningMode = LoadState

typealias WordPhase = LoadState
