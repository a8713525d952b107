/*
 * Looks up a word's clips in the study host's units and plays the English side first. The Chinese
 * side plays only if the collector still allows it and the host generation is unchanged.
 */
package app.ixnevia

import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.words.WordVocabulary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

/** Catalog clip search followed by sequential English/Chinese playback. */
internal suspend fun CoroutineScope.clipSearch(
    controller: IxneViaController,
    word: String,
    language: String,
    collector: () -> Boolean,
) {
    val engine = controller.engine
    val source = engine.source as StudyHostAdapter
    val list = source.units()
    val clips = WordVocabulary.clips(word, list)
    val job = async(start = CoroutineStart.UNDISPATCHED) {
        englishPlayback(controller, clips, word, collector)
    }
    // Read after the undispatched English job has run to its first suspension. A null value skips
    // the generation check below.
    val previousId = source.lastGeneration()
    job.await()
    if (collector()) {
        if (previousId == null || previousId == source.lastGeneration()) {
            val chinese = clips.chinese
            // Null or empty Chinese text gives rate 0.92 and offset 0.0.
            val zh = if (chinese.isNullOrEmpty()) 0.92f else 1f
            val startMs = if (chinese.isNullOrEmpty()) 0.0 else clips.from
            engine.speakWithFallback(chinese, language, preferPrepared = true, preparedSpeechRate = zh, preparedSpeechPitch = startMs, collector = collector)
        }
    }
}
