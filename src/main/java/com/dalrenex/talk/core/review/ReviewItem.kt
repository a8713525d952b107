package com.dalrenex.talk.core.review

import com.dalrenex.talk.core.Option

/** 错题本的一题。 */
data class ReviewItem(
    val id: String,
    val type: String,
    val title: String,
    val who: String,
    val hint: String,
    val explain: String,
    val keyword: String,
    val audio: String?,
    val options: List<Option>,
    val done: Boolean = false,
    val sent: String? = null,
    /** 该题来自哪份课的练习 */
    val lessonId: Int? = null,
)
