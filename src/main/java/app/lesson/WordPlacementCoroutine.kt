/*
 * Plays a word part through the audio controller, then clears playingPart if the operation and
 * session generation are still current.
 */
package app.lesson

import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.words.WordPart
import app.lesson.LearningViewModel as BookViewModel

/** Kelime parçasını seslendirir; bitince, işlem hâlâ geçerliyse çalınan parçayı temizler. */
private suspend fun BookViewModel.runWordPlacement(part: WordPart, word: Word, operation: Operation, sessionId: Long) {
    try {
        audioController.playWordParts(part, true, word.en)
    } finally {
        if (canApply(operation) && sessionId == generation) {
            updateState(stateFlow.value.copy(playingPart = null))
        }
    }
}
