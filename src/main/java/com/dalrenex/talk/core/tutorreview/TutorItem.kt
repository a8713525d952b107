/*
 * Plain value holding a title, subtitle and status, all strings.
 */
package com.dalrenex.talk.core.tutorreview

data class TutorItem(
    val title: String,
    val subtitle: String,
    val status: String
)
