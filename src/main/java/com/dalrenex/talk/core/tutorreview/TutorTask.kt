/*
 * Immutable record of a tutor task: its TutorClass, status flags, an optional PhonUnit and two
 * integer fields defaulting to 0.
 */
package com.dalrenex.talk.core.tutorreview

import com.dalrenex.talk.core.obteno.PhonUnit

data class TutorTask(
    val cls: TutorClass,
    val lesson: Boolean,
    val pending: Boolean = false,
    val done: Boolean,
    val today: Boolean,
    val learned: Boolean = false,
    val unit: PhonUnit? = null,
    val lessonNo: Int = 0,
    val wanted: Int = 0,
)
