package com.dalrenex.talk.core.ui

/** 底部任务栏的视觉规格。 */
data class H5MissionStyle(
    val horizontalPadding: Float, val verticalPadding: Float, val gap: Float = 10f,
    val barMinWidth: Float = 64f, val fontSize: Float = 14f, val lineHeight: Float = 21f,
    val fontWeight: Int = 800, val bottomBorder: Float = 2f,
)
