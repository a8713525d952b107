/*
 * Describes a question; only id, type, title and options lack defaults, and the rest default
 * mostly to empty or null.
 */
package com.dalrenex.talk.core

data class Question(
    val id: String,
    val type: String,
    val title: String,
    val options: List<Option>,
    val audio: String? = null,
    val who: String = "morgan",
    val hint: String = "",
    val explain: String = "",
    val keyword: String = "",
    val sent: String? = null,
    val q: String? = null,
    val qzh: String? = null
)
