/*
 * Bundles reading state into one immutable value: text fields, a skip flag with its label, step
 * strings, dot labels and a nullable star count.
 */
package com.dalrenex.talk.core.booklearning

data class BookReadView(
    val active: Boolean,
    val phase: String,
    val text: String,
    val meaning: String,
    val cue: String,
    val hint: String,
    val status: String,
    val stars: Int?,
    val canSkip: Boolean,
    val skipLabel: String,
    val step: String,
    val promptStep: String,
    val dots: List<String>,
    val turnLabel: String,
)
