package app.words

import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.words.WordFamily

/**
 * Screen-back handler for the "word parts" surface (family content view + family list). Closes any
 * open popup first; while a family is selected it returns to the list, otherwise it restarts the
 * session.
 */
internal class WordPartsBackAction(
    private val feature: WordsFeature,
    private val selected: MutableState<WordFamily?>,
) : () -> Unit {
    override fun invoke() {
        // Any popup closes on every back press, even when a family is selected.
        feature.closePopup()
        // Clearing the selection returns to the family list; the session restarts only from the
        // list.
        if (selected.value != null) selected.value = null
        else feature.restartSession()
    }
}
