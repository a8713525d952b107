package com.dalrenex.talk.core

/** 一道题的一个选项。 */
data class Option(val id: String, val text: String, val zh: String = "", val ok: Boolean = false)
