/*
 * Builds the level-up popup as a composable lambda rather than being composable itself, so callers
 * can hold it and invoke it later in composition. A rounded surface wraps the level-up panel, and
 * the panel's content is a celebration drawn over a circular background whose colour depends on
 * the current scheme.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import app.assessment.showCelebration
import app.lesson.AppUi
import app.lesson.LearningViewModel as BookViewModel
import app.weekly.RewardsUi.showLevelUp
import com.dalrenex.talk.core.weekly.LevelReward

/** Level-up content: a rounded surface holding the level-up panel, with the celebration inside it. */
fun LevelRewardContent(reward: LevelReward, viewModel: BookViewModel, theme: AppUi): @Composable () -> Unit = {
    Surface(shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surface) {
        // The view model's closeLevelUp is passed as a method reference for the close callback,
        // and uiText supplies strings; the trailing lambda becomes the panel's content.
        showLevelUp(reward, viewModel.rewards::closeLevelUp, Modifier.padding(24.dp), false, uiText = viewModel::uiText) {
            // Background luminance below 0.5 picks the first branch, where theme "graphite" gets
            // 0xFF3A3420 and any other theme 0xFF3A3417; otherwise 0xFFFFF4CC.
            showCelebration(
                reward,
                viewModel.pointsTracker.getOutfit("baboon"),
                Modifier.fillMaxSize().background(
                    Color(if (MaterialTheme.colorScheme.background.luminance() < 0.5f) (if (theme.theme == "graphite") 0xFF3A3420 else 0xFF3A3417) else 0xFFFFF4CC),
                    CircleShape,
                ),
            )
        }
    }
}
