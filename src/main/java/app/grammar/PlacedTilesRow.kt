/*
 * Draws the pool of tiles as word chips, one per tile in list order, each reporting its tile when
 * tapped.
 */
package app.grammar

import app.assessment.DrawWordChip
import app.words.ui.withAlpha
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.FlowRowScope
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.grammar.GrammarTile

internal class PlacedTilesRow(
    private val taskState: GrammarTaskState,
    private val tileColor: Long,
    private val onTileSelect: (GrammarTile) -> Unit,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: FlowRowScope,
        composer: Composer,
        changed: Int,
    ) {
        for (tile in taskState.tiles) {
            // A tile is tappable only while not checking and not yet placed.
            val enabled = !taskState.checking && tile.id !in taskState.placed
            // Tiles already placed stay in the row but are hidden.
            val modifier = withAlpha(Modifier, if (tile.id in taskState.placed) 0f else 1f)
            DrawWordChip(
                tile.text,
                tileColor,
                enabled,
                modifier,
            ) { onTileSelect.invoke(tile) }
        }
    }
}
