package com.dalrenex.talk.core.obteno

/** 一个字母/字母组合及一组单词。 */
data class LetterSound(
    val letter: String,
    val words: List<String>
)
