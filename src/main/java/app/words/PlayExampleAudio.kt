package app.words

import app.words.WordAudio as ShopComposables
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordItem
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

/**
 * Plays an example sentence's audio every five seconds while [scope] allows it and [item] is still
 * the current step. If the [sentence] has no audio URL, it tries to resolve one from the lesson data.
 */
internal class PlayExampleAudio(
    private val scope: () -> Boolean,
    private val sentence: Sentence,
    private val memoryWord: MemoryWord,
    private val feature: WordsFeature,
    private val item: WordItem,
) {
    suspend fun run() {
        var audioUrl = sentence.explainAudio

        val wordLessonId = memoryWord.lessonId
        // Lesson data is consulted only when the sentence has no audio URL of its own.
        if (audioUrl == null && wordLessonId != null) {
            try {
                val book = feature.findBook(wordLessonId)
                audioUrl = book.words
                    .mapNotNull { word -> word.example }
                    .firstOrNull { ex ->
                        ex.en == sentence.en && ex.zh == sentence.zh && ex.explainAudio != null
                    }
                    ?.explainAudio
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops; other failures fall back
                // to text.
                throw e
            } catch (e: Exception) {
                // Without the lesson data the sentence is read by text only.
            }
        }

        // With neither an audio URL nor text there is nothing to play.
        if (audioUrl.isNullOrBlank() && sentence.zh.isBlank()) return

        while (true) {
            // Stops once not allowed, once another item is current, or once the mode leaves STEP.
            if (!scope() || feature.currentItem() !== item || feature.state != LearningMode.STEP) return
            val audioText = sentence.zh
            // Text-only reading uses a slightly slower rate (0.92) than recorded audio (1.0).
            val speed = if (audioUrl != null) 1.0f else 0.92f
            val played = ShopComposables.buildTextModel(feature.host, audioUrl, audioText, true, speed)
            // A failed play ends the repeat loop.
            if (!played) return
            val startGeneration = feature.host.viewModel.generation
            delay(5000L)
            // Stop once the generation changed during the pause.
            if (startGeneration != feature.host.viewModel.generation) return
        }
    }
}
