/*
 * Draws a tile task's answer row as word chips. Until the task is solved or revealed, it shows the
 * placed tiles in order: while checking, each is tinted against the answer at the same slot, and
 * otherwise it is neutral. Once solved or revealed, it shows every answer in the correct colour
 * with taps that do nothing.
 */
package app.grammar

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import app.assessment.DrawWordChip
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.grammar.GrammarTaskState

internal class GrammarTilesRow(
    private val taskState: GrammarTaskState,
    private val answers: List<String>,
    private val correctColor: Long,
    private val wrongColor: Long,
    private val neutralColor: Long,
    private val onTileSelect: (Int) -> Unit,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: FlowRowScope,
        composer: Composer,
        changed: Int,
    ) {
        if (!taskState.solved && !taskState.revealed) {
            var filledSlot = 0
            for (tileId in taskState.placed) {
                // Each chip's callback captures its own slot, so tapping the third placed tile
                // reports 2.
                val slot = filledSlot++
                val tile = taskState.tiles[tileId]
                val color =
                    if (taskState.checking) {
                        val placedKey = Reading.normalize(tile.text)
                        // Indexing by slot requires that no more tiles are placed than there are
                        // answers.
                        val answerKey = Reading.normalize(answers[slot])
                        if (placedKey == answerKey) correctColor else wrongColor
                    } else {
                        neutralColor
                    }
                DrawWordChip(
                    tile.text,
                    color,
                    !taskState.checking,
                ) { onTileSelect.invoke(slot) }
            }
        } else {
            for (answer in answers) {
                DrawWordChip(answer, correctColor, false) {}
            }
        }
    }
}
