package app.assessment

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.weekly.LevelReward

/**
 * The level-up picture: the mascot celebrating in [outfit] on [modifier]'s tinted circle. The
 * mascot's renderer (app/wardrobe's BaboonFrame) is not in the build yet, so a plain party mark
 * stands in its place.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun showCelebration(reward: LevelReward, outfit: Outfit, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Text("🎉", fontSize = 56.sp)
    }
}
