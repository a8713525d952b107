/*
 * Adds the words list to a lazy list: an optional hub item, followed by one item per entry of
 * items. Keys and content types come from IndexedItemLambda wrappers around MappingLambda
 * instances. Each entry's content is a MapSectionLevelContent that holds every callback and state
 * passed in.
 */
package app.lesson

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.reader.MappingLambda
import app.lists.IndexedItemLambda
import app.progress.ProgressSnapshot

fun LazyListScope.WordsListContent(
    hubAction: ((Any?, Any?) -> Any?)?,
    items: List<Any?>,
    onPrevious: (Any?) -> Any?,
    onNext: (Any?) -> Any?,
    spacing: Float,
    progress: ProgressSnapshot,
    title: String,
    onClose: () -> Any?,
    dialogState: MutableState<Any?>,
    selectedState: MutableState<Any?>,
    onItemAction: Q2.g_2,
    onOpen: (Any?) -> Any?,
    onPlay: (Any?) -> Any?,
    enabled: Boolean,
    onRate: (Any?, Any?, Any?) -> Any?,
    onSelect: (Any?) -> Any?,
    selectedIds: Set<Any?>,
    sections: List<Any?>,
    layoutState: K.M_2,
    highlightState: MutableState<Any?>,
) {
    // The hub header is only shown when a hub action is available.
    if (hubAction != null) {
        val hubContent = WordsListHubContent(hubAction, 4, items)
        // The fixed key "words-hub" must not collide with any key produced for the entries.
        item("words-hub", "hub", V.b_2(hubContent, true, 1783076901))
    }
    val keyLambda = MappingLambda(14)
    val contentTypeLambda = MappingLambda(15)
    val size = items.size
    val itemKey = IndexedItemLambda(keyLambda, 19, items)
    val itemContentType = IndexedItemLambda(contentTypeLambda, 20, items)
    val itemContent = MapSectionLevelContent(
        items, onPrevious, onNext, spacing, progress, title, onClose, dialogState, selectedState,
        onItemAction, onOpen, onPlay, enabled, onRate, onSelect, selectedIds, sections, layoutState, highlightState,
    )
    // The count comes from items.size, and the same items list backs the key, content type and
    // content lambdas, so all three index into it consistently.
    items(size, itemKey, itemContentType, V.b_2(itemContent, true, -632812321))
}
