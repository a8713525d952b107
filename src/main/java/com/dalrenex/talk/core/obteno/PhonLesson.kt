package com.dalrenex.talk.core.obteno

/** 课程元数据：序号、名称与说明。 */
data class PhonLesson(
    val number: Int,
    val name: String,
    val note: String
)
