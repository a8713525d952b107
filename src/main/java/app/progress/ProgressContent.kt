/*
 * Draws the body of the progress sheet. For the "progress" kind, it first shows a segmented row of
 * range buttons from ProgressRules.ranges. Each range list's first entry identifies it, its last
 * entry is translated into the label, and tapping it calls selectRange with hostState. Below the
 * row it shows either a loading text or ProgressOverview.
 */
package app.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.progress.ProgressRules
import host.ProgressNavigationState
import widgets.ProgressText

@Composable
fun ProgressContent(
    state: ProgressTrackerState,
    colors: ProgressPalette,
    navigation: ProgressTracker,
    hostState: ProgressNavigationState,
) {
    // Other kinds get no range selector, only the text or overview below.
    if (state.kind == "progress") {
        // One button per range; the first entry of a range is its key.
        Row(
            Modifier
                .fillMaxWidth()
                .background(colors.panel, RoundedCornerShape(14.dp))
                .padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            for (range in ProgressRules.ranges) {
                TextButton(
                    onClick = { navigation.selectRange(hostState, range) },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 36.dp)
                        .background(if (state.range == range[0]) colors.accent else Color.Transparent, RoundedCornerShape(11.dp))
                        .semantics { selected = state.range == range[0] },
                    contentPadding = PaddingValues(horizontal = 2.dp, vertical = 0.dp),
                ) {
                    Text(
                        navigation.translator.translate(range.last()),
                        color = if (state.range == range[0]) colors.ink else colors.faint,
                    )
                }
            }
        }
    }
    // The loading text needs all three conditions. The week range and every non-progress kind
    // always go straight to ProgressOverview.
    if (state.presetViewPreferences == "loading" && state.kind == "progress" && state.range != "week") {
        ProgressText(navigation.translator.translate("正在整理…"), Modifier.fillMaxWidth(), true)
    } else {
        ProgressOverview(state, navigation)
    }
}
