/*
 * Maps screen size and button state to action-button styles; the book variant reuses the common
 * one and may swap only its face and edge tokens.
 */
package com.dalrenex.talk.core.ui

/** 按屏幕宽高和按钮状态算出公共动作按钮的样式。 */
fun h5ActionStyle(
    w: Float, h: Float, landscape: Boolean,
    hasIcon: Boolean, muted: Boolean, hot: Boolean,
): H5ActionStyle {
    // E.g. a 700x400 landscape screen is wide, so gaps shrink and icons hide, since 700 ≤ 760.
    val wide = landscape && w >= 640f && h <= 500f && w > h
    val plain = !hasIcon && !muted
    return H5ActionStyle(
        gap = if (wide) 4f else 8f,
        iconSize = if (!hasIcon) 0f else if (wide) 16f else 20f,
        showIcon = hasIcon && !(wide && w <= 760f),
        shadow = if (plain) 0f else 4f,
        faceToken = if (plain) "line" else if (hot) "green-soft" else "green",
        inkToken = if (plain) "faint" else if (hot) "ok-ink" else "#ffffff",
    )
}

/** 宽屏时准备和评判阶段改用专用色，其余情况保持公共动作按钮样式。 */
fun h5BookActionStyle(w: Float, h: Float, phase: String, muted: Boolean): H5ActionStyle {
    // The button is hot only while preparing or recording.
    val base = h5ActionStyle(w, h, true, true, muted, phase in setOf("preparing", "recording"))
    val light = w >= 640f && w > h
    val face = when { light && phase == "preparing" -> "fix-ink"
        // For other phases or narrower screens, base is returned unchanged.
        light && phase == "judging" -> "blue-dark"; else -> null } ?: return base
    return base.copy(faceToken = face, edgeToken = face)
}
