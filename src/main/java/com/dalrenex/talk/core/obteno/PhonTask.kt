package com.dalrenex.talk.core.obteno

/** A task of a obteno lesson. */
sealed interface PhonTask {
    /** English line with its Chinese text, a wait time in milliseconds and optional [clips]. */
    data class Line(val en: String, val zh: String, val waitMs: Long = 8000,
                    val clips: List<Pair<String, String>> = emptyList()) : PhonTask
    data class GroupIntro(val group: PhonGroup) : PhonTask
    data class Read(val read: PhonRead) : PhonTask
    data class Reader(val reader: PhonReader) : PhonTask
    /**
     * Pairs a unit with a list of groups given separately.
     */
    data class Mixed(val unit: PhonUnit, val groups: List<PhonGroup>) : PhonTask
    data class Quiz(val quiz: PhonQuiz) : PhonTask
    /**
     * One shared instance with no fields, so every Closing task compares equal.
     */
    data object Closing : PhonTask
}
