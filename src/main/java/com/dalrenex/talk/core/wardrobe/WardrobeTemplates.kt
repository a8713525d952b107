package com.dalrenex.talk.core.wardrobe

// SVG 템플릿입니다.
data class WardrobeTemplates(
    val teachers: Map<String, String>,
    val baboon: String
)
