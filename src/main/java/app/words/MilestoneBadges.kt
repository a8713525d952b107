/*
 * Lays out one pill-shaped badge per vocabulary milestone plus a last badge for the vocabulary
 * total, colouring each by whether it is reached (value at most vocabulary.lit) or selected. The
 * width from the BoxWithConstraints scope decides the badge height and a scrollable flag, and both
 * go to a remembered measure policy that places the badges.
 */
package app.words

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fonts.AppFontFamily
import app.words.ui.WordColors as H5ThemeColors
import M0.*
import app.theme.goldDarkColor
import app.theme.reachedBorderColor
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordVocabulary

class MilestoneBadges(
    val vocabulary: VocabularyBook,
    val selectedMilestone: Int,
    val reachedColor: Color,
    val palette: ColorScheme,
    val selectedTextColor: Color,
    val labelFormatter: (String) -> String,
) {
    @Composable
    operator fun invoke(p1: BoxWithConstraintsScope) {
            val milestones = WordVocabulary.milestones
            // Appends the total to the milestone list; if the total equals a milestone, that value
            // appears twice, with two identical test tags.
            val shown = milestones + vocabulary.total
            val gap = 3.dp
            val maxW = p1.maxWidth
            // Even share of the width per badge, less 4 dp; e.g. 6 badges in 200 dp give (200 -
            // 15) / 6 - 4 ≈ 26.8 dp, under 28 dp, so the row counts as narrow and badges grow to
            // 46 dp tall.
            val maxBadge = (maxW - gap * (shown.size - 1)) / shown.size - 4.dp
            val narrow = maxBadge < 28.dp
            val badgeSize = if (narrow) 46.dp else 38.dp
            val badgeWidth = 38.dp
            val needed = badgeWidth * shown.size
            // With six badges, 3 dp gaps plus 38 dp widths need 15 + 228 = 243 dp, so any smaller
            // maxWidth marks the row scrollable; narrowness starts lower, below 207 dp.
            val scrollable = maxW < gap * (shown.size - 1) + needed
            val modifier = Modifier.fillMaxWidth()
            // Keyed on both derived values, so the policy object is rebuilt only when the height
            // or the scrollable flag changes, not on every width change.
            val measurePolicy = remember(badgeSize, scrollable) { MilestoneBadgesMeasurePolicy(badgeSize, scrollable) }
            Layout(
                content = {
                    for (m in shown) {
                        // Reached takes precedence over selected in background, border and text
                        // colour, so a reached badge that is also selected looks like any other
                        // reached one.
                        val reached = m <= vocabulary.lit
                        val selected = m == selectedMilestone
                        Box(
                            modifier = Modifier.size(badgeWidth, badgeSize)
                                .testTag("words-goal-badge-$m")
                                .background(
                                    if (reached) reachedColor else if (selected) palette.primaryContainer else palette.surfaceContainer,
                                    RoundedCornerShape(999.dp),
                                )
                                .border(
                                    2.dp,
                                    if (reached) reachedBorderColor() else if (selected) selectedTextColor else palette.outlineVariant,
                                    RoundedCornerShape(999.dp),
                                ),
                            contentAlignment = Z.b_2.h,
                        ) {
                            Text(
                                text = when {
                                    // The total is checked first, so its badge shows the formatted
                                    // fixed label even when the total is 1000 or more.
                                    m == vocabulary.total -> labelFormatter("全部")
                                    // Dividing by 1000.0 and dropping a trailing ".0" turns 2000
                                    // into "2k", 1500 into "1.5k" and 1234 into "1.234k".
                                    m >= 1000 -> (m / 1000.0).toString().removeSuffix(".0") + "k"
                                    else -> "$m"
                                },
                                modifier = if (m == vocabulary.total && narrow) Modifier.width(maxBadge.coerceAtLeast(14.dp)) else Modifier,
                                color = when {
                                    reached -> H5ThemeColors.applyTheme("on-gold")
                                    selected -> goldDarkColor()
                                    else -> palette.onSurfaceVariant
                                },
                                fontSize = 14.sp,
                                fontWeight = FontWeight.m,
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.Center,
                                lineHeight = 21.sp,
                            )
                        }
                    }
                },
                modifier = modifier,
                measurePolicy = measurePolicy,
            )
        }
    }
