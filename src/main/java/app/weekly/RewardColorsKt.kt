package app.weekly

import androidx.compose.ui.graphics.Color

/**
 * The reward cards' colours (RewardsUi.rememberPalette reads them from the theme palette). Its
 * compiled form is RewardColors.java, which keeps the colours as raw longs and so cannot take
 * RewardsUi's named Color arguments; this declaration is the one the build compiles.
 */
data class RewardColors(
    val gold: Color,
    val goldDark: Color,
    val onGold: Color,
    val green: Color,
    val blueSoft: Color,
    val blueDark: Color,
    val fixSoft: Color,
    val fixInk: Color,
    val wood: Color,
) {
    /** The goal row's "制定计划" chip: the soft blue with dark blue text. */
    val actionBackground: Color get() = blueSoft
    val actionContent: Color get() = blueDark
}
