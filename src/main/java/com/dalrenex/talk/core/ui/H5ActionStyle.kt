package com.dalrenex.talk.core.ui

/** 公共动作按钮的视觉规格。 */
data class H5ActionStyle(
    val height: Float = 50f,
    val fontSize: Float = 18f,
    val lineHeight: Float = 27f,
    val radius: Float = 16f,
    val tracking: Float = 0.4f,
    val gap: Float,
    val iconSize: Float,
    val showIcon: Boolean,
    val shadow: Float,
    val faceToken: String,
    val inkToken: String,
    val edgeToken: String = "green-strong",
)
