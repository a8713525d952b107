package app.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** A reward sheet by its key ("level-up"): the test tag and the slot it is remembered under. */
class RewardSheetState(val key: String)

@Composable
fun rememberRewardSheetState(key: String): RewardSheetState = remember(key) { RewardSheetState(key) }

/** A reward sheet: the picture, its badge (the level) and the action under them, centred in a column. */
@Composable
fun RewardSheet(
    state: RewardSheetState,
    picture: @Composable () -> Unit,
    badge: @Composable () -> Unit,
    action: @Composable () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().testTag("reward-sheet:${state.key}"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        picture()
        badge()
        action()
    }
}
