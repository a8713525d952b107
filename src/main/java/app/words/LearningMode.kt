package app.words

/** The phase of a word-learning session, in the order a session goes through them. */
enum class LearningMode {
    LOADING,
    INTRO,
    STEP,
    FEEDBACK,
    REPORT,
    END,
    ERROR,
}
