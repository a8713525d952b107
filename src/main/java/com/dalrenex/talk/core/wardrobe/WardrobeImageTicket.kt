package com.dalrenex.talk.core.wardrobe

// prepare 통과 후 중복 작업 없이 최신 해석만 수행하는 핸들입니다.
data class WardrobeImageTicket(
    val lease: Long,
    val resolve: suspend () -> String?
)
