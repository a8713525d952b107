/*
 * Judges a spoken answer in two steps. It loads the word's clips, checks the English clip against
 * the word, and only if that step is handled checks the Chinese clip against the audio key. A
 * staleness check built from the stage and job counters guards each step, so a run that is no
 * longer current neither shows errors nor clears the session's submitted flag.
 */
package app.words

import app.review.StaleCheckLambda
import com.dalrenex.talk.core.words.WordVocabulary
import java.util.concurrent.CancellationException

suspend fun clipLookup(
    word: String,
    session: WordMemorySession,
    audioKey: String,
    stageCheck: Long,
    jobCheck: Long,
) {
    val stillCurrent = StaleCheckLambda(1, session, stageCheck, jobCheck)
    try {
        val clipList = WordVocabulary.clips(word, session.words)
        val clipEnglish = clipList.english
        // The weight is 1.0 when an English clip exists and 0.85 when it is null.
        var englishWeight = 0.85f
        if (clipList.english != null) {
            englishWeight = 1.0f
        }
        val handledWord = session.judgeAnswer(clipEnglish, word, false, englishWeight, 0.0, stillCurrent)
        if (handledWord) {
            // This is checked again after the suspending judgement so that a run that is no longer
            // current stops before the second step.
            if (!stillCurrent()) return
            val clipChinese = clipList.chinese
            var chineseWeight = 0.92f
            if (clipList.chinese != null) {
                chineseWeight = 1.0f
            }
            session.judgeAnswer(clipChinese, audioKey, true, chineseWeight, clipList.from, stillCurrent)
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation from being turned into a user message by the
        // handler below.
        throw e
    } catch (e: Exception) {
        if (stillCurrent()) {
            session.host.session.showMessage(e.message ?: "")
        }
    } finally {
        if (stillCurrent()) {
            session.submitted = false
            session.onChange()
        }
    }
}
