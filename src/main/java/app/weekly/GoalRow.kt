/*
 * Draws one goal entry inside a FlowRow. The formatted goal title takes the remaining width, and a
 * pill-shaped clickable action with a leading icon and a fixed label sits beside it. Title and
 * label both pass through titleFormatter and styledText. colors supplies the action background and
 * the color of the icon and label.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.weekly

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.j
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.text.styledText
import com.dalrenex.talk.core.weekly.GoalPresentation
import M0.*

class GoalRow(
    private val titleFormatter: (String) -> String,
    private val goal: GoalPresentation,
    private val enabled: Boolean,
    private val colors: RewardColors,
    private val onClick: () -> Unit,
    private val fontSize: TextUnit,
) {
    @Composable
    fun FlowRowScope.Content() {
        // The title is sized by enabled: 16sp with a 24sp line height when enabled, and 20sp with
        // 30sp when not, a 1.5 ratio either way.
        Text(
            text = titleFormatter(goal.title).styledText(),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            fontSize = if (enabled) 16.dp.value.sp else 20.dp.value.sp,
            fontWeight = FontWeight.k,
            lineHeight = if (enabled) 24.sp else 30.sp,
        )
        Row(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .j(30.dp)
                .background(colors.actionBackground, RoundedCornerShape(999.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = onClick,
                )
                .padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LeadingIcon(colors.actionContent)
            Text(
                text = titleFormatter("制定计划").styledText(FontWeight.k),
                color = colors.actionContent,
                fontSize = fontSize,
                fontWeight = FontWeight.l,
                lineHeight = fontSize * 1.5f,
            )
        }
    }
}
