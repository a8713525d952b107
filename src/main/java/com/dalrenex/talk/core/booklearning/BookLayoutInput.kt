package com.dalrenex.talk.core.booklearning

/** 레이아웃 계산에 필요한 화면, 도구, 현재 문장 측정값을 한 번에 묶은 입력이다. */
data class BookLayoutInput(
    val width: Double,
    val height: Double,
    val wide: Boolean,
    val sentenceCount: Int,
    val textHeight: Double,
    val currentHeight: Double?,
    val toolsHeight: Double,
    val imageVisible: Boolean = true,
    val textVisible: Boolean = true,
    val currentTop: Double = 0.0,
    val textTop: Double = 0.0,
    val gap: Double? = null
)
