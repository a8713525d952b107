/*
 * Holds one word-list section from ProgressRules.sections: title, color, shown items, overflow
 * total.
 */
package com.dalrenex.talk.core.progress

data class ProgressSection(val key: String, val title: String, val color: String, val items: List<String>, val more: String)
