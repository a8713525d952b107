package app.lesson

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import app.ui.UiHelpers
import com.dalrenex.talk.core.MapNodeView
import kotlinx.coroutines.flow.first

internal class ObtenoSubmitTask(
    private val word: String,
    private val sourcePage: String?,
    private val items: List<H5ObtenoQuestion>,
    private val store: MutableState<*>,
    private val node: MapNodeView?,
    private val nodeList: List<MapNodeView>,
    private val pendingList: List<MapNodeView>,
    private val options: Density,
    private val config: LazyListState,
    private val limit: Int,
) {

    suspend fun run() {
        // A words submission without a source page does nothing.
        if (word == "words" && sourcePage == null) {
            return
        }

        // An empty question list means no answer check and no scrolling.
        if (items.isEmpty()) {
            return
        }

        val answers = snapshotFlow<Float>(CallbackWrapper(store, 23))

        answers.first(
            PositiveFloatCheck(
                2,
                null,
            ) as suspend (Float) -> Boolean,
        )

        // Scrolling runs only after the answer check has been set up.
        UiHelpers.scrollToCurrentNode(items, node, nodeList, pendingList, options, config, limit, word, store, sourcePage)
    }
}
