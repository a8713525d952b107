/*
 * Builds the layer and size callbacks for prompt rows. One shifts a row up by part of a shared
 * offset, and the other records each row's measured height under the key "prompt:index".
 */
package app.progress

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize

/**
 * The first row moves at 0.3 of the offset and every other row at 0.5. An offset of 100 gives -30
 * and -50.
 */
internal fun promptLayer(index: Int, offset: MutableIntState): GraphicsLayerScope.() -> Unit = {
    translationY = -offset.intValue * (if (index == 0) 0.3f else 0.5f)
}

internal fun recordPromptHeight(promptTextHeights: SnapshotStateMap<String, Int>, index: Int): (IntSize) -> Unit = { size ->
    val file = "prompt:$index"
    promptTextHeights[file] = size.height
}
