package app.assessment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.wardrobe.BaboonFrame
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.weekly.LevelReward

/** The level-up picture: the mascot celebrating in [outfit] on [modifier]'s tinted circle. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun showCelebration(reward: LevelReward, outfit: Outfit, modifier: Modifier) {
    BaboonFrame("baboon", "celebrating", outfit, modifier)
}
