package com.dalrenex.talk.core.obteno

/** 单词题：题目 id、对应词 id 与选项。 */
data class PhonQuestion(val id: String, val wordId: String, val options: List<String>)
