/*
 * Value carrying a grammar key, review flag, star and answer counts, minutes, missed strings,
 * display texts, points and raw JSON.
 */
package com.dalrenex.talk.core.grammar

import com.google.gson.JsonObject

data class GrammarReport(
    val key: String,
    val review: Boolean,
    val stars: Int,
    val right: Int,
    val asked: Int,
    val minutes: Int,
    val missed: List<String>,
    val title: String,
    val subtitle: String,
    val rule: String,
    val points: Int,
    val data: JsonObject,
)
