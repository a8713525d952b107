package com.dalrenex.talk.core.review

/** 一个段位：key + 所属分组。 */
data class StageReview(val key: String, val books: List<StageBook>)
