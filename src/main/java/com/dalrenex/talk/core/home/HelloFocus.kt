/*
 * Carries a date, a phrase and a time label that helloView combines into the hero-card subtitle.
 */
package com.dalrenex.talk.core.home

data class HelloFocus(
    val date: String,
    val say: String,
    val whenLabel: String,
)
