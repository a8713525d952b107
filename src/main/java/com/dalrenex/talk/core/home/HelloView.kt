/*
 * Result of helloView: a greeting split around an optional bold part, plus a subtitle and a tip
 * flag.
 */
package com.dalrenex.talk.core.home

data class HelloView(
    val before: String,
    val bold: String?,
    val after: String,
    val subtitle: String,
    val tip: Boolean,
)
