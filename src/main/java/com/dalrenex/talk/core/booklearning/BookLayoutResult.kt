package com.dalrenex.talk.core.booklearning

/** 레이아웃 계산 결과다. */
data class BookLayoutResult(
    val imageHeight: Int,
    val imageWidth: Int?,
    val long: Boolean,
    val scrollTop: Double,
    val textRoom: Double
)
