/*
 * Completes a popup lookup. It fetches the word on the IO dispatcher when the popup has none and
 * drops out if a newer lookup has begun. Otherwise it fills the controller's popup, selected part
 * and related words, then bumps its refresh counter.
 */
package app.ixnevia

import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.ixnevia.IxneViaView
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordVocabulary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IxneViaLoader(
    private val popupView: IxneViaView,
    private val viewModel: IxneViaController,
    private val requestId: Long,
    private val query: String
) {
    suspend fun run() {
        val word = if (popupView.word == null) fetchWord(query) else null
        // Stale requests stop here, after the fetch, so their results never overwrite a newer
        // popup.
        if (!viewModel.isCurrentLookup(requestId)) return
        // Only zh and type from the fetched word are merged into a copy of the popup.
        word?.let {
            val storedPopup = popupView.copy(zh = it.zh, type = it.type)
            viewModel.popupView.value = storedPopup
        }
        val part = WordVocabulary.part(popupView.en, popupView.level)
        viewModel.selectedPart.value = part
        // Related words are searched among all words of all units in the engine's primary host;
        // the cast throws if it is not a StudyHostAdapter.
        val related = WordVocabulary.related(popupView.en, (viewModel.engine.primary as StudyHostAdapter).units().flatMap { it.words })
        viewModel.relatedWords.value = related
        viewModel.setRefreshCounter(viewModel.refreshCounter.value + 1)
        // recordAnswer(false) runs only when a part was found.
        if (viewModel.selectedPart.value != null) viewModel.recordAnswer(false)
    }

    private suspend fun fetchWord(query: String): MemoryWord? =
        withContext(Dispatchers.IO) { WordVocabulary.lookup(query) }
}
