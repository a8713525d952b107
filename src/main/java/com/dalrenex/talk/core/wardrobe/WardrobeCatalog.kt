package com.dalrenex.talk.core.wardrobe

// SVG 조립 카탈로그입니다.
data class WardrobeCatalog(
    val tuftMaskId: String,
    val accessories: Map<String, WardrobeAccessory>,
    val icons: Map<String, String>,
    val staticStyles: WardrobeStaticStyles? = null
)
