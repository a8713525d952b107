/*
 * Value record for one tutor class, where only the first five fields must be given and the rest
 * default to empty or null.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorClass(
    val recordId: String,
    val teacherName: String,
    val startsAt: String,
    val kind: String,
    val status: String,
    val preparationStage: String = "",
    val review: TutorReview? = null,
    val audio: Map<String, String> = emptyMap(),
    val unitId: String? = null,
    val classLesson: Int? = null
)
