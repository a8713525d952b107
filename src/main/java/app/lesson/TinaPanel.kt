/*
 * Composables for Tina's screen. TinaPanel draws her character frame. TinaMoreButton shows a
 * titled button that opens a chooser. TinaScreenBody delegates to ScreenContent. LiftedSlot sizes
 * a row child and can move it with a scroll position.
 */
package app.lesson

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.wardrobe.Outfit
import app.lesson.LearningViewModel as BookViewModel

/** Tina's character frame: her current state while busy, idle otherwise. */
@Composable
internal fun TinaPanel(vm: BookViewModel, outfit: Outfit, busy: Boolean) {
    val characterState = if (busy) vm.state.current().tina else "idle"
    characterFrame(
        characterId = "tina",
        state = characterState,
        outfit = outfit,
        alt = vm.assets.source.id(),
        busy = busy,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Under the "更多练习" title, a click only sets chooserOpen to true.
 */
@Composable
private fun TinaMoreButton(vm: BookViewModel, enabled: Boolean, chooserOpen: MutableState<Boolean>) {
    Column {
        SectionTitle(vm.stringProvider("更多练习"))
        val onClick = remember { { chooserOpen.value = true } }
        PrimaryButton(enabled, vm, onClick)
    }
}

@Composable
internal fun TinaScreenBody(ui: AppUi, vm: BookViewModel, compact: Boolean) {
    ScreenContent(ui, vm, compact)
}

/**
 * Passes content a modifier weighted 0.85 within the row. When lifted, that modifier also carries
 * a scroll-driven offset and 24dp of top padding.
 */
@Composable
internal fun RowScope.LiftedSlot(
    content: @Composable (Modifier) -> Unit,
    lifted: Boolean,
    scrollState: ScrollState
) {
    var modifier: Modifier = Modifier
    val weighted = Modifier.weight(0.85f, fill = true)
    if (lifted) {
        // Follow the scroll position and keep clear of the top edge.
        val follow: Density.() -> IntOffset = remember(scrollState) { { IntOffset(0, -scrollState.value) } }
        modifier = modifier.offset(follow).padding(top = 24.dp)
    }
    // The weight comes first, followed by the offset and padding when lifted.
    content(weighted.then(modifier))
}
